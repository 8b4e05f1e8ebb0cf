/*
 * Lists tropical cyclones and draws the chosen one's track on a Baidu MapView. onCreate loads the
 * list; if the newest entry started within three days its detail loads at once, and otherwise the
 * user picks one from a slide-in panel. A detail load chains two requests, first the history track
 * and then the forecast. It merges and sorts the points, resets the map overlays, and uses a Timer
 * to schedule drawTrack one second later on the main thread. drawTrack draws solid lines between
 * history points and dashed lines from the last history point on, with a marker and popup for each
 * point. The shared draw flag is cleared on list selection, pause and destroy, and each scheduled
 * task sets it again.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.TextItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.ListViewApdapterRedaiqx;
import com.valvolia.weatherzh.bean.RedaiqxBean;
import com.valvolia.weatherzh.bean.RedaiqxDetailBean;
import com.valvolia.weatherzh.bean.RedaiqxDetailItemBean;
import com.valvolia.weatherzh.utils.BMapUtil;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.RedaiqxDetailSort;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 热带气旋
 */
public class ReDaiQiXuanAct extends BaseActivity {

    private ListView lv = null;
    /**
     * Cyclone entries from the list request, replaced by the parse result on each load; the list
     * click reads its id from the row view, not from this list.
     */
    private List<RedaiqxBean> list = new ArrayList<RedaiqxBean>();

    private RedaiqxDetailBean beanPredict;
    private ArrayList<RedaiqxDetailItemBean> beanPredicts;

    /**
     * Parsed history track; once a forecast arrives, its item list is extended in place with the
     * forecast items, so it then holds both.
     */
    private RedaiqxDetailBean redaiqxDetailBean;
    /**
     * Parsed forecast track from the second request; it is given an empty item list when that
     * parse fails.
     */
    private RedaiqxDetailBean redaiqxForecastBean;
    /**
     * Sorted points that drawTrack walks: history and forecast together when both loaded,
     * otherwise history alone.
     */
    private ArrayList<RedaiqxDetailItemBean> redaiqxDetailItemBeans;

    /**
     * Number of history points in redaiqxDetailItemBeans; drawTrack dashes the segment that starts
     * at point i once i + 1 reaches this count. It equals the full size when no forecast was
     * added.
     */
    private int sizeHistory;

    private BitmapUtils mBitmapUtils;

    private ListViewApdapterRedaiqx adapter = null;

    private ProgressDialog pd = null;

    private BMapManager mBMapManager = null;

    private MapView mapView;

    private MapController mapController;

    private GraphicsOverlay graphicsOverlay;

    private int currentIndex = 1;

    private ImageView iv_feedbacklist = null;
    private TextView tv_recenttypoon = null;

    private LinearLayout linear_typhoon;
    private Button act_refreshBtn;
    private FrameLayout fram_rdqxcc;
    private FileUtils fileutile = new FileUtils();
    /**
     * Background image path in external storage; initBgImage reads it only when the file exists.
     */
    private String dstPath = fileutile.getExternal() + "bg1.png";
    /**
     * The single pending drawTrack schedule; it and the timer are cancelled and replaced on each
     * detail load, so only the latest track gets drawn.
     */
    private TimerTask timerTask = null;
    private Timer timer;
    private TextView tv_notyphoon;
    private GeoPoint gpoint1;

    /**
     * Checked at the top of each drawTrack iteration, where false stops the loop. It is cleared on
     * list selection, pause and destroy, and set by onResume and by each scheduled draw task.
     */
    boolean draw = true;

    private GeoPoint gpoint2;
    private GeoPoint gpoint3;

    Bitmap popbitmap2 = null;
    /**
     * Coordinates of the point the draw loop handled last; MyOverlay.onTap reads them for its
     * button popup.
     */
    private double mCurLat;
    private double mCurLon;

    /**
     * Overlay of the most recent track point. initOverlay replaces it on each iteration and each
     * instance is added to the map, so the map holds one per drawn point until initMapView clears
     * them.
     */
    private MyOverlay mOverlay = null;

    private Button button = null;

    /**
     * Popup shared by all MyOverlay taps; it is created once in the draw loop and kept afterwards.
     */
    private PopupOverlay pop = null;
    private TextView popupText = null;
    private boolean isLastIcon = false;
    private View popupLeft = null;
    private View popupRight = null;
    /**
     * Inflated popup layout of the latest point; MyOverlay copies this field and popupText when it
     * is constructed.
     */
    private View viewCache = null;
    private MyApplication myApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redaiqixuan);
        mBitmapUtils = new BitmapUtils(getApplicationContext());
        setTitleText("热带气旋");
        backBtn("");

        initView();

        initBgImage();
        mapView = (MapView) findViewById(R.id.mapview_redai);
        // GeoPoint takes microdegrees, that is degrees times 1E6, so this is 22.277598,
        // 113.533725; the map starts here at zoom 11 until a track is drawn.
        GeoPoint gpoint = new GeoPoint(22277598, 113533725);
        mapView.getController().animateTo(gpoint);
        mapView.getController().setZoom(11);

        tv_notyphoon = (TextView) findViewById(R.id.tv_notyphoon);
        linear_typhoon = (LinearLayout) findViewById(R.id.linear_typhoon);
        iv_feedbacklist = (ImageView) findViewById(R.id.iv_feedbacklist);
        iv_feedbacklist.setVisibility(View.VISIBLE);
        tv_recenttypoon = (TextView) findViewById(R.id.tv_recenttypoon);
        // Both the text and the icon toggle the cyclone panel; the icon also hides the no-typhoon
        // notice.
        tv_recenttypoon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showHidListView();
            }
        });
        iv_feedbacklist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showHidListView();
                tv_notyphoon.setVisibility(View.GONE);
            }
        });
        // The list loads last, after every view its handlers use has been looked up.
        getReDaiQiXuanList();

    }

    /**
     * Sets the saved image as the frame background if it exists; otherwise the layout's own
     * background stays. RGB_565 stores 2 bytes per pixel instead of 4, halving the bitmap's
     * memory.
     */
    private void initBgImage() {
        fram_rdqxcc = (FrameLayout) findViewById(R.id.fram_rdqxcc);
        if (fileutile.isFileExist(dstPath)) {

            BitmapFactory.Options opt = new BitmapFactory.Options();

            opt.inPreferredConfig = Bitmap.Config.RGB_565;

            opt.inPurgeable = true;

            opt.inInputShareable = true;

            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(new FileInputStream(dstPath), null, opt);
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                fram_rdqxcc.setBackgroundDrawable(bd);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Slides the panel out unconditionally, with the same animation as the hide branch of
     * showHidListView. It marks the panel GONE only when the animation ends, so the panel stays
     * drawn while it moves.
     */
    private void HidListView() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.typhoon_showanimation);
        linear_typhoon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                linear_typhoon.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Toggles the panel by its current visibility. GONE plays typhoon_hideanimation and ends
     * VISIBLE; anything else plays typhoon_showanimation and ends GONE. Visibility changes only at
     * animation end, so a second tap during the animation reads the old state and starts the same
     * direction again.
     */
    private void showHidListView() {
        if (linear_typhoon.getVisibility() == View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.typhoon_hideanimation);

            linear_typhoon.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    linear_typhoon.setVisibility(View.VISIBLE);

                }
            });
        } else {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.typhoon_showanimation);

            linear_typhoon.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    linear_typhoon.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    protected void initView() {
        // One dialog is reused by every request, and each handler path dismisses it.
        pd = Util.customProgressDialog(this, "正在获取气旋信息...");
        lv = (ListView) findViewById(R.id.listviewrdqx);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // The cyclone id is taken from the row's tv_idx text.
                TextView tv_id = (TextView) view.findViewById(R.id.tv_idx);
                String id = tv_id.getText().toString();
                pd.show();
                // Drawing runs whole on the main thread, so no track is still being drawn here.
                // The TimerTask of the next load sets it back to true.
                draw = false;
                showHidListView();
                tv_notyphoon.setVisibility(View.GONE);
                getReDaiQiXuanbyID(id);

            }
        });
        // Shown only after a failed or empty list load; a tap reloads the list and hides the
        // button until the next failure.
        act_refreshBtn = (Button) getView(R.id.act_refreshBtn);
        act_refreshBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getReDaiQiXuanList();

                if (pd != null) {

                    pd.show();
                }
                act_refreshBtn.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Requests the cyclone list with an empty argument. Outer what 0 carries the JSON text in obj,
     * and what 1 means the request failed. The JSON parser reports through the nested handler: 0
     * for no data, 1 for a parsed list.
     */
    @SuppressLint({"HandlerLeak", "NewApi"})
    protected void getReDaiQiXuanList() {

        getHttpServiceImpl().getReDaiQiXuan(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:

                        String jsonStr = msg.obj.toString();

                        // The nested handler's case 1 reads the list field, which is assigned from
                        // this call's return value, so it relies on that assignment having
                        // happened by the time the message is handled.
                        list = JSONUtil.RedaiqixuanJson(new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 0:
                                        toastInfo("暂无数据", 0);
                                        pd.dismiss();
                                        lv.setVisibility(View.GONE);
                                        act_refreshBtn.setVisibility(View.VISIBLE);
                                        break;

                                    case 1:
                                        adapter = new ListViewApdapterRedaiqx(list, getApplicationContext());
                                        lv.setAdapter(adapter);

                                        final TimeUtil t = new TimeUtil();
                                        // Only the first entry is checked, so case 1 needs a
                                        // non-empty list. If daysSince returns 2, the track loads
                                        // at once and the dialog stays up until drawing is
                                        // scheduled; if it returns 5, the dialog closes and the
                                        // map recentres on the start point.
                                        if (t.daysSince(list.get(0).getFromDate()) <= 3) {
                                            Toast.makeText(getApplicationContext(),
                                                    "最近台风 " + list.get(0).getChineseName(), Toast.LENGTH_SHORT).show();
                                            HidListView();
                                            getReDaiQiXuanbyID(list.get(0).getId() + "");
                                        } else {
                                            Toast.makeText(getApplicationContext(), "没有最近的台风 ", Toast.LENGTH_SHORT)
                                                    .show();
                                            pd.dismiss();

                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");

                                            Date curDate = new Date(System.currentTimeMillis());

                                            formatter.format(curDate);
                                            GeoPoint gpoint = new GeoPoint(22277598, 113533725);
                                            mapView.getController().animateTo(gpoint);
                                            mapView.getController().setZoom(11);

                                            tv_notyphoon.setVisibility(View.GONE);

                                        }
                                        lv.setVisibility(View.VISIBLE);

                                        break;

                                }
                            }
                        }, jsonStr);
                        break;
                    // On request failure the panel is hidden at once, without animation, and the
                    // refresh button becomes the way to retry.
                    case 1:
                        toastInfo("暂无数据", 0);
                        act_refreshBtn.setVisibility(View.VISIBLE);
                        linear_typhoon.setVisibility(View.GONE);
                        pd.dismiss();
                        break;

                }

            }

        }, "");

    }

    /**
     * First of two chained requests: it fetches the history track for id into redaiqxDetailBean
     * and, on a good parse, fetches the forecast. A failed request or parse ends the chain with a
     * toast and closes the dialog, leaving any previous track on the map.
     */
    @SuppressLint("HandlerLeak")
    private void getReDaiQiXuanbyID(final String id) {
        getHttpServiceImpl().getReDaiQiXuanDetail(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:

                        toastInfo("获取失败", 0);
                        pd.dismiss();
                        break;
                    case 0:
                        String jsonStr = msg.obj.toString();
                        redaiqxDetailBean = JSONUtil.RedaiqixuanDetialJson(new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 0:
                                        toastInfo("解析失败", 0);
                                        pd.dismiss();
                                        break;

                                    case 1:
                                        // The same id is passed on, so the forecast belongs to the
                                        // same cyclone.
                                        getReDaiQiXuanPrebyID(id);

                                        break;

                                }
                            }
                        }, jsonStr);

                        System.out.println();

                        break;


                }
            }
        }, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/typhoon", "/" + id);
    }

    /**
     * Fetches the forecast track, then draws. Outer what 1, a failed request, draws the history
     * points alone; what 0 parses the forecast and appends it to the history before drawing.
     */
    @SuppressLint("HandlerLeak")
    private void getReDaiQiXuanPrebyID(String id) {

        getHttpServiceImpl().getReDaiQiXuanDetail(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 1:

                        Toast.makeText(getApplicationContext(), "加载完成", Toast.LENGTH_SHORT)
                                .show();

                        // History only: every point counts as history, so sizeHistory equals the
                        // size and drawTrack never dashes a segment.
                        redaiqxDetailItemBeans = (ArrayList<RedaiqxDetailItemBean>) redaiqxDetailBean
                                .getTyphoonItemList();

                        redaiqxDetailItemBeans = RedaiqxDetailSort
                                .getlistRedaiqxDetail(redaiqxDetailItemBeans);

                        sizeHistory = redaiqxDetailItemBeans.size();

                        // A previous selection's task may still be pending; cancelling it keeps
                        // that old schedule from drawing after initMapView has cleared the map for
                        // this track.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                        }

                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }

                        // Must run before the task is scheduled, because drawTrack uses the
                        // mapController and graphicsOverlay set up here.
                        initMapView();

                        timer = new Timer();
                        pd.dismiss();
                        timerTask = new TimerTask() {

                            @Override
                            public void run() {
                                // Re-enables drawing, which a list selection or pause may have
                                // cleared, before the loop starts checking the flag. Both run on
                                // the main thread, which owns the views and the map.
                                runOnUiThread(new Runnable() { public void run() {
                                draw = true;
                                drawTrack();
                                }});
                            }
                        };
                        // Runs once, one second later; Timer runs tasks on its own thread, hence
                        // the runOnUiThread inside the task.
                        timer.schedule(timerTask, 1000);

                        break;
                    case 0:
                        String jsonStr = msg.obj.toString();
                        redaiqxForecastBean = JSONUtil.RedaiqixuanDetialJson(new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what) {
                                    case 0:
                                        toastInfo("解析失败", 0);
                                        // No forecast points then: goes on to draw the history alone.
                                        redaiqxForecastBean.setTyphoonItemList(new ArrayList<RedaiqxDetailItemBean>());

                                    // Also reached from case 0 by fall-through, with an empty
                                    // forecast list.
                                    case 1:
                                        Log.i("aa", "-------预报-");
                                        redaiqxDetailBean.getTyphoonItemList().size();

                                        // Appends in place to the history bean's own list, so
                                        // redaiqxDetailBean then holds the merged points.
                                        redaiqxDetailBean.getTyphoonItemList().addAll(
                                                redaiqxForecastBean.getTyphoonItemList());

                                        Toast.makeText(getApplicationContext(), "加载完成", Toast.LENGTH_SHORT)
                                                .show();

                                        redaiqxDetailItemBeans = (ArrayList<RedaiqxDetailItemBean>) redaiqxDetailBean
                                                .getTyphoonItemList();

                                        redaiqxDetailItemBeans = RedaiqxDetailSort
                                                .getlistRedaiqxDetail(redaiqxDetailItemBeans);

                                        // Counts are taken after the merge: with 20 history and 8
                                        // forecast points the list holds 28, and sizeHistory is 28
                                        // - 8 = 20. With an empty forecast it equals the total, as
                                        // in the history-only path.
                                        sizeHistory = redaiqxDetailItemBeans.size() - redaiqxForecastBean.getTyphoonItemList().size();

                                        if (timer != null) {
                                            timer.cancel();
                                            timer.purge();
                                            timer = null;
                                        }

                                        if (timerTask != null) {
                                            timerTask.cancel();
                                            timerTask = null;
                                        }

                                        initMapView();

                                        timer = new Timer();
                                        pd.dismiss();
                                        timerTask = new TimerTask() {

                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() { public void run() {
                                                draw = true;
                                                drawTrack();
                                                }});
                                            }
                                        };
                                        timer.schedule(timerTask, 1000);

                                        break;

                                }
                            }
                        }, jsonStr);

                        System.out.println();

                        break;


                }
            }
        }, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/typhoon/forecast", "/" + id);

    }

    /**
     * Runs on the main thread, posted by the TimerTask scheduled after a detail load. Each iteration
     * adds one track point with its line to the next point, its marker and its popup, then pans
     * the map to that point. The first get(0) sits outside the try, so the item list must be
     * non-empty.
     */
    public void drawTrack() {

        GeoPoint gpoint = new GeoPoint(
                (int) (redaiqxDetailItemBeans.get(0).getLatitude() * 1E6),
                (int) (redaiqxDetailItemBeans.get(0).getLongitude() * 1E6));
        mapController.animateTo(gpoint);

        graphicsOverlay.setData(drawPoint(133,
                22.98923));

        Drawable marker = getResources().getDrawable(R.drawable.alert3);
        ((BitmapDrawable) marker).getBitmap();

        int size = redaiqxDetailItemBeans.size();

        for (int i = 0; i < size; i++) {
            try {
                // A cleared draw stops the loop at this point. The thrown exception lands in
                // the catch below, which breaks out. A pause, destroy or list selection runs on
                // the same thread, so it never ends a drawing part way. Any other exception in one
                // iteration also ends the whole loop, not just that point.
                if (draw == false) {
                    throw new Exception();

                }

                mCurLat = redaiqxDetailItemBeans.get(i).getLatitude();
                mCurLon = redaiqxDetailItemBeans.get(i).getLongitude();
                String maxv = redaiqxDetailItemBeans.get(i).getMaxv() + "";
                String minp = redaiqxDetailItemBeans.get(i).getMinp() + "";
                String date = redaiqxDetailItemBeans.get(i).getDate();
                GeoPoint gpoint3 = new GeoPoint(
                        (int) (redaiqxDetailItemBeans.get(i).getLatitude() * 1E6),
                        (int) (redaiqxDetailItemBeans.get(i).getLongitude() * 1E6));

                // Lines run forward from each point to the next, so the last point gets only its
                // marker and popup.
                if (i < size - 1) {

                    if (i < size - 1) {
                        // Solid segments use opaque orange, RGB 255, 200, 0.
                        com.baidu.mapapi.map.Symbol.Color color = new Symbol().new Color();
                        color.red = 255;
                        color.green = 200;
                        color.blue = 0;
                        color.alpha = 255;

                        // With sizeHistory 20, i = 18 gives 20 <= 19, which is false, so the line
                        // to point 19 is solid. i = 19 gives 20 <= 20, which is true, so the line
                        // from the last history point to the first forecast point and every later
                        // one is dashed in RGB 0, 120, 120. A sizeHistory of 0 keeps all lines
                        // solid.
                        if (sizeHistory != 0 && sizeHistory <= i + 1) {
                            color.blue = 255 - 135;
                            color.green = 255 - 135;
                            color.red = 0;

                            //用间隔的短线段模拟虚线
                            int x1 = (int) (redaiqxDetailItemBeans.get(i).getLongitude() * 1E6);
                            // Coordinates in microdegrees: x holds longitude and y latitude.
                            int y1 = (int) (redaiqxDetailItemBeans.get(i).getLatitude() * 1E6);
                            int x2 = (int) (redaiqxDetailItemBeans.get(i + 1).getLongitude() * 1E6);
                            int y2 = (int) (redaiqxDetailItemBeans.get(i + 1).getLatitude() * 1E6);
                            int x_l = x2 - x1;
                            int y_l = y2 - y1;
                            // The segment is cut into 30 equal parts and only the odd-numbered
                            // parts are drawn, giving 15 dashes with gaps between. For j = 1 the
                            // dash runs from 1/30 to 2/30 of the way; j = 0 is a gap.
                            int split = 30;
                            for (int j = 0; j < split; j++) {
                                int nx1 = (int) (x1 + j / (split * 1.0d) * x_l);
                                int ny1 = (int) (y1 + j / (split * 1.0d) * y_l);
                                int nx2 = (int) (x1 + (j + 1) / (split * 1.0d) * x_l);
                                int ny2 = (int) (y1 + (j + 1) / (split * 1.0d) * y_l);
                                // drawxuLine takes latitude before longitude, hence y before x in
                                // each pair.
                                if (j % 2 != 0)
                                    graphicsOverlay.setData(drawxuLine(ny1, nx1, ny2, nx2, color));
                            }
                        } else {

                            // drawLine scales the degrees to microdegrees itself.
                            graphicsOverlay.setData(drawLine(redaiqxDetailItemBeans.get(i).getLatitude(),
                                    redaiqxDetailItemBeans.get(i).getLongitude(),
                                    redaiqxDetailItemBeans.get(i + 1).getLatitude(),
                                    redaiqxDetailItemBeans.get(i + 1).getLongitude(), color));
                        }
                    } else {

                        isLastIcon = true;

                    }

                }
                // Builds this point's overlay, holding its time, maximum wind and minimum pressure
                // for the tap popup.
                initOverlay(mCurLat, mCurLon, date, maxv, minp);

                // A red point of size 6 marks the track point itself.
                graphicsOverlay.setData(drawPoint(redaiqxDetailItemBeans.get(i)
                        .getLatitude(), redaiqxDetailItemBeans.get(i)
                        .getLongitude()));

                GeoPoint gpoint2 = new GeoPoint(
                        (int) (redaiqxDetailItemBeans.get(i).getLatitude() * 1E6),
                        (int) (redaiqxDetailItemBeans.get(i).getLongitude() * 1E6));

                mapController.animateTo(gpoint2);

                // Listener for the shared pop: taps on popup part 0 or 2 hide it, and any other
                // part does nothing.
                PopupClickListener popListener = new PopupClickListener() {
                    @Override
                    public void onClickedPopup(int index) {
                        if (index == 0) {

                            pop.hidePop();
                        } else if (index == 2) {
                            pop.hidePop();
                        }
                    }
                };


                Drawable markerx = getResources().getDrawable(R.drawable.fengbao);

                BitmapDrawable bd2 = (BitmapDrawable) markerx;

                popbitmap2 = bd2.getBitmap();

                // A fresh popup for each point shows the fengbao bitmap there; its click listener
                // ignores taps.
                PopupOverlay popc = new PopupOverlay(mapView,
                        new PopupClickListener() {
                            @Override
                            public void onClickedPopup(int index) {

                            }
                        });

                popc.showPopup(popbitmap2, gpoint3, 2);

                // pop is built once and reused by every MyOverlay tap afterwards; MyOverlay.onTap
                // needs it to be non-null.
                if (pop == null) {
                    pop = new PopupOverlay(mapView, popListener);
                }

                // Each iteration adds the new mOverlay, so the map keeps one tappable marker per
                // point until initMapView clears the overlays.
                mapView.getOverlays().add(mOverlay);

                mapView.getController().animateTo(gpoint3);
                // Redraws after each point, so the map shows the graphics and overlay just added.
                mapView.refresh();

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }
    }

    /**
     * Builds a new one-item MyOverlay each call and replaces mOverlay. viewCache and the popup
     * views are also replaced; the new MyOverlay keeps them, so a tap shows its own point's text.
     */
    private void initOverlay(double mLat1,
                             double mLon1, String date, String maxv,
                             String minp) {

        // The views must be assigned before MyOverlay is constructed, because its field
        // initialisers copy viewCache and popupText at that moment; the reverse order would give
        // the new overlay the previous point's views.
        viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
        popupLeft = viewCache.findViewById(R.id.popleft);
        popupRight = viewCache.findViewById(R.id.popright);
        popupText = (TextView) viewCache.findViewById(R.id.textcache);
        // A new Button for each point; MyOverlay reaches the current one through the outer field,
        // not through a copy.
        button = new Button(this);
        ((TextView) popupLeft).setText(date);
        ((TextView) popupRight).setText("最大风速:" + maxv + "m/s" + "\n" + "中心最低气压:" + minp + "hPa");

        mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mapView);
        // Degrees to microdegrees; the cast truncates, so 22.9999999 becomes 22999999.
        GeoPoint p1 = new GeoPoint((int) (mLat1 * 1E6), (int) (mLon1 * 1E6));
        // The title becomes the popup text on tap; the snippet is empty.
        OverlayItem item1 = new OverlayItem(p1, "关闭", "");
        if (isLastIcon) {
            item1.setMarker(getResources().getDrawable(R.drawable.fengbao));
        } else
            item1.setMarker(getResources().getDrawable(R.drawable.yellow_dot));
        mOverlay.addItem(item1);

    }

    /**
     * Converts degrees to microdegrees by multiplying by 1E6 and truncating, so 22.5 becomes
     * 22500000. It returns an opaque red point graphic of size 6, and the caller adds it to
     * graphicsOverlay.
     */
    public Graphic drawPoint(double mLat, double mLon) {
        int lat = (int) (mLat * 1E6);
        int lon = (int) (mLon * 1E6);
        GeoPoint pt1 = new GeoPoint(lat, lon);

        Geometry pointGeometry = new Geometry();
        pointGeometry.setPoint(pt1, 6);

        Symbol pointSymbol = new Symbol();
        Symbol.Color pointColor = pointSymbol.new Color();
        pointColor.red = 255;
        pointColor.green = 10;
        pointColor.blue = 10;
        pointColor.alpha = 255;
        pointSymbol.setPointSymbol(pointColor);
        Graphic pointGraphic = new Graphic(pointGeometry, pointSymbol);
        return pointGraphic;
    }

    /**
     * Converts both ends the same way, then builds a two-point polyline of width 2 in the caller's
     * colour.
     */
    public Graphic drawLine(double mLat1, double mLon1, double mLat2,
                            double mLon2, Symbol.Color lineColor) {
        int lat = (int) (mLat1 * 1E6);
        int lon = (int) (mLon1 * 1E6);
        GeoPoint pt1 = new GeoPoint(lat, lon);

        lat = (int) (mLat2 * 1E6);
        lon = (int) (mLon2 * 1E6);
        GeoPoint pt2 = new GeoPoint(lat, lon);

        Geometry lineGeometry = new Geometry();

        GeoPoint[] linePoints = new GeoPoint[2];
        linePoints[0] = pt1;
        linePoints[1] = pt2;

        lineGeometry.setPolyLine(linePoints);
        Symbol lineSymbol = new Symbol();

        lineSymbol.setLineSymbol(lineColor, 2);
        Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);

        return lineGraphic;
    }

    /**
     * Like drawLine, but takes the microdegree ints already computed by the dash loop, latitude
     * first, so no scaling happens here.
     */
    public Graphic drawxuLine(int mLat1, int mLon1, int mLat2,
                              int mLon2, Symbol.Color lineColor) {
        GeoPoint pt1 = new GeoPoint(mLat1, mLon1);

        GeoPoint pt2 = new GeoPoint(mLat2, mLon2);

        Geometry lineGeometry = new Geometry();

        GeoPoint[] linePoints = new GeoPoint[2];
        linePoints[0] = pt1;
        linePoints[1] = pt2;

        lineGeometry.setPolyLine(linePoints);
        Symbol lineSymbol = new Symbol();

        lineSymbol.setLineSymbol(lineColor, 2);
        Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
        return lineGraphic;
    }

    /**
     * Builds a text label at the point with font size 24, opaque blue text and a green background
     * at alpha 50 of 255; it only builds and returns the item.
     */
    public TextItem drawTexts(double mLat, double mLon, String time) {

        int lat = (int) (mLat * 1E6);
        int lon = (int) (mLon * 1E6);
        TextItem item = new TextItem();
        item.pt = new GeoPoint(lat, lon);
        item.text = time;

        item.fontSize = 24;
        Symbol symbol = new Symbol();
        Symbol.Color bgColor = symbol.new Color();
        bgColor.red = 0;
        bgColor.blue = 0;
        bgColor.green = 255;
        bgColor.alpha = 50;
        Symbol.Color fontColor = symbol.new Color();
        fontColor.alpha = 255;
        fontColor.red = 0;
        fontColor.green = 0;
        fontColor.blue = 255;
        item.align = 0;
        item.fontColor = fontColor;
        item.bgColor = bgColor;

        return item;

    }

    /**
     * Prepares the map for a new track: zoom 6, the shared graphics overlay emptied or created,
     * and every other overlay removed, including each point's MyOverlay from the last track.
     * graphicsOverlay is then put back as the only overlay.
     */
    public void initMapView() {
        mapController = mapView.getController();
        mapView.setBuiltInZoomControls(true);
        // 设置启用内置的缩放控件
        mapController.setZoom(6);// 设置地图zoom级别

        if (graphicsOverlay != null) {
            graphicsOverlay.removeAll();
        }

        if (graphicsOverlay == null) {
            graphicsOverlay = new GraphicsOverlay(mapView);
        }
        if (mapView.getOverlays() != null) {
            mapView.getOverlays().clear();
        }
        mapView.getOverlays().add(graphicsOverlay);

    }

    @Override
    protected void onResume() {
        mapView.onResume();

        // Set again so that a draw scheduled later is not stopped; the task also sets it.
        draw = true;

        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();

        // No draw loop runs here, as it runs whole on the main thread. onResume only sets the flag
        // again, and the TimerTask sets it too before it draws.
        draw = false;

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cleared first. No draw loop runs here, as it runs whole on the main thread, and the timer
        // is cancelled below before the map is destroyed.
        draw = false;

        if (mapView != null)
            mapView.destroy();
        // Cancels any draw still scheduled by a detail load.
        if (timer != null) {

            timer.cancel();

            timer.purge();

        }
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (mapView != null) {
            mapView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Item overlay holding one track point; tapping the item shows its popup through the shared
     * pop.
     */
    public class MyOverlay extends ItemizedOverlay {
        /**
         * Copied from the outer fields when this object is constructed, so later initOverlay calls
         * don't change what this overlay shows.
         */
        private View viewCache = ReDaiQiXuanAct.this.viewCache;
        private TextView popupText = ReDaiQiXuanAct.this.popupText;

        public MyOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        //点击弹出popOverlay
        @Override
        public boolean onTap(int index) {
            OverlayItem item = getItem(index);

            // Index 3 shows the plain Button at mCurLat/mCurLon, the coordinates of the last point
            // processed by the drawing loop. Other indexes show a bitmap rendered from viewCache.
            // Both paths need pop, which is created in the drawing loop.
            if (index == 3) {
                button.setText("这是一个系统控件");
                GeoPoint pt = new GeoPoint((int) (mCurLat * 1e6),
                        (int) (mCurLon * 1e6));
                pop.showPopup(button, pt, 32);
            } else {
                // Sets the item title first and then renders viewCache, which contains popupText,
                // to a bitmap; the text must be set before rendering to appear in the bitmap.
                popupText.setText(getItem(index).getTitle());
                Bitmap[] bitMaps = {
                        BMapUtil.getBitmapFromView(viewCache)
                };
                pop.showPopup(bitMaps, item.getPoint(), 32);
            }

            return true;
        }

        //点击地图时移除button
        @Override
        public boolean onTap(GeoPoint pt, MapView mMapView) {

            // A tap on open map removes the button view; returning false reports the tap as not
            // handled by this overlay.
            if (pop != null) {
                mMapView.removeView(button);
            }
            return false;
        }

    }

}
