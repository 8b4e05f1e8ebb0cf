/*
 * Manages a grid of up to six extra cities, each with its forecast. The work is split between two
 * handlers. mProHandler runs on a background HandlerThread: it reads and writes the cityinfo
 * table, starts forecast downloads and handles their replies as what 0 (success, with JSON text in
 * obj) or 1 (failure). mUiHandler runs on the main thread: it shows the progress dialog, refreshes
 * the adapter, toggles delete mode and opens the detail screen. At startup the table is loaded and
 * shown, and then every city is downloaded again. The 珠海 entry is kept in SharedPreferences and is
 * left out of the grid.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.CityWeatherGridViewAda;
import com.valvolia.weather.db.DBManager;
import com.valvolia.weather.image.utils.OnSelectCityCallBack;
import com.valvolia.weatherzh.bean.City;
import com.valvolia.weatherzh.bean.StationWeather;
import com.valvolia.weatherzh.fragment.CityFra;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲情城市管理
 * <p>
 */
public class AffectionCityManagerAct extends BaseActivity implements OnSelectCityCallBack,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "AffectionCityManagerAct";
    /**
     * These what codes start at 17, so they stay clear of 0 and 1, which mProHandler also receives
     * as download success and failure.
     */
    private static final int MSG_PROC_QUERY_CITY_WETHER = 17;
    private static final int MSG_UI_SET_DATA = 18;
    private static final int MSG_UI_SHOW_PROGRESSDIALOG = 19;
    private static final int MSG_PROC_NET_QUERY = 20;
    private static final int MSG_PROC_UPDATA_CITYINFO = 21;
    private static final int MSG_UI_DETAILS_CITY = 22;
    private static final int MSG_UI_TOGGLE_EDIT = 23;
    /**
     * Only the add button's listener checks this limit; it compares it with the size of citysjsr.
     */
    private final int maxCount = 6;
    /**
     * Rows read from cityinfo wait here before parsing; getjiexiListCitys empties this list after
     * each conversion.
     */
    private List<City> citys = new ArrayList<>();
    /**
     * Cities whose forecasts have been parsed; the adapter shows this list, and both handler
     * threads read or replace it.
     */
    private List<City> citysjsr = new ArrayList<>();
    private GridView mGridView;
    /**
     * Changed only by MSG_UI_TOGGLE_EDIT; while true, taps don't open details and adding is
     * refused.
     */
    private boolean isShowDelete = false;
    private CityWeatherGridViewAda adapter;
    private Handler mProHandler;
    private Handler mUiHandler;
    /**
     * Set by getWeather or by a parsed download reply, and read back at once in mProCallback case
     * 0 to decide where the reply is stored.
     */
    private String cityName;
    private String stationCode;
    private ProgressDialog pd = null;
    private ImageView image;
    boolean flag = true;
    private TextView mAddBtn;
    boolean isresult = false;
    private LinearLayout linear_qqcscc;

    /**
     * fileutile must stay declared above dstPath: field initializers run in textual order, so it
     * would still be null when dstPath is built.
     */
    private FileUtils fileutile = new FileUtils();
    private String dstPath = fileutile.getExternal() + "bg1.png";
    /**
     * Set to the number of table rows, including the 珠海 row that initqueryall skips.
     */
    static int NUM_ITEMS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_weather3);
        setTitleText("亲情城市");
        backBtn("");
        initBgImage();
        // mProHandler's looper runs on its own thread, so database queries and reply parsing
        // happen off the main thread; onDestroy quits it.
        mUiHandler = new Handler(mUiCallback);
        HandlerThread htProc = new HandlerThread("AffectionCityManagerAct_mProcHandler");
        htProc.start();
        mProHandler = new Handler(htProc.getLooper(), mProCallback);
        initView();
        // An empty message has arg1 0, so this first load also calls updadteAll and downloads
        // every stored city again.
        mProHandler.sendEmptyMessage(MSG_PROC_QUERY_CITY_WETHER);

    }

    /**
     * 设置背景
     */
    @SuppressWarnings("deprecation")
    private void initBgImage() {
        linear_qqcscc = (LinearLayout) findViewById(R.id.linear_qqcscc);
        // A custom background is used only if bg1.png exists; otherwise the layout's own
        // background stays.
        if (fileutile.isFileExist(dstPath)) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4, so a 1080x1920 image takes about 4.1 MB
            // instead of 8.3 MB.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;

            FileInputStream fis;
            try {
                fis = new FileInputStream(dstPath);
                Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opt);
                fis.close();
                BitmapDrawable bd = new BitmapDrawable(bitmap);
                linear_qqcscc.setBackgroundDrawable(bd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Quitting the looper ends the HandlerThread started in onCreate; messages still in its
        // queue are dropped.
        if (mProHandler != null && mProHandler.getLooper() != null) {
            mProHandler.getLooper().quit();
        }
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void onSelectItem(String city, String cityCode) {
        // The checks below run once per stored row, so with an empty table none of them applies
        // and the download always starts.
        String sql = "select *   from  cityinfo  ";
        DBManager dbcitysmanager = DBManager.getIntence(getBaseContext());
        List<Map<String, String>> list = dbcitysmanager.queryMultiMaps(sql, null);
        for (Map<String, String> map2 : list) {
            // A null or empty name, a name already stored, or 珠海 ends the call with a toast and no
            // request.
            if (city == null || city.isEmpty() || city.equals(map2.get("cityname")) || city.equals("珠海")) {
                toastInfo("你已经定制过了改城市", 0);
                return;
            }
        }
        // The download is started from the background thread; its reply comes back to mProCallback
        // as what 0 or 1.
        Message msg = mProHandler.obtainMessage();
        msg.what = MSG_PROC_NET_QUERY;
        msg.obj = cityCode;
        mProHandler.sendMessage(msg);
    }

    /**
     * Stores the station and name in the shared fields, shows the dialog, then downloads the
     * forecast; the reply is handled in mProCallback.
     */
    private void getWeather(String stationCode, String cityname) {
        this.stationCode = stationCode;
        this.cityName = cityname;
        mUiHandler.sendEmptyMessage(MSG_UI_SHOW_PROGRESSDIALOG);
        String urlBase = Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/";
        getHttpServiceImpl().getCityWeather(mProHandler,urlBase + stationCode);
    }

    private Handler.Callback mProCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int rtnCode = msg.what;
            boolean isUpdate = true;
            switch (rtnCode) {
                // A successful download: obj holds JSON text, an array of station entries.
                case 0:
                    String str = msg.obj.toString();
                    try {
                        JSONArray ja = new JSONArray(str);
                        // only the first station entry is used
                        if (ja.length() > 0) {
                            JSONObject jo = (JSONObject) ja.get(0);
                            // An empty array fails below like a reply that does not parse.
                            cityName = jo.getString("stationname");
                            stationCode = jo.getString("stationno");
                        } else {
                            throw new JSONException("no station in " + str);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without a station fails like case 1, so nothing is stored under
                        // the previous reply's station.
                        toastInfo("获取失败", 0);
                        break;
                    }

                    // 珠海 goes only to the "city" preferences under cityName, stationCode and json,
                    // never into cityinfo; commit blocks, which is acceptable on this background
                    // thread.
                    if (cityName != null && cityName.equals("珠海")) {
                        SharedPreferences preferences = getSharedPreferences("city", MODE_PRIVATE);
                        SharedPreferences.Editor ed = preferences.edit();
                        ed.putString("cityName", cityName);
                        ed.putString("stationCode", stationCode);
                        ed.putString("json", str); // city json
                        ed.commit();
                    } else {
                        // Any other city is updated if its station is already in citysjsr and
                        // inserted otherwise.
                        initsqlite(stationCode, cityName, str);
                    }
                    // A station already in citysjsr gets its JSON and forecasts replaced in place,
                    // and the grid is refreshed without a reload; a newly added city finds no
                    // match, so isUpdate stays true.
                    if (citysjsr != null && citysjsr.size() > 0) {
                        for (City c : citysjsr) {
                            if (c.getStationCode().equals(stationCode)) {
                                c.setJsonstr(str);
                                c.setStationWeathers(JSONUtil.json2StationWeather2(str));
                                isUpdate = false;
                                mUiHandler.sendEmptyMessage(MSG_UI_SET_DATA);
                                break;
                            }
                        }
                    }
                    if (isUpdate) {
                        // This reload has arg1 0, so it downloads all cities again, but each of
                        // those replies now matches citysjsr and needs no further reload. For
                        // example, adding a fourth city gives one reload and four in-place
                        // updates.
                        mProHandler.sendEmptyMessage(MSG_PROC_QUERY_CITY_WETHER);
                    }
                    break;
                case 1:
                    toastInfo("获取失败", 0);
                    break;
                case MSG_PROC_QUERY_CITY_WETHER:
                    // The table rows are merged into citys, then parsed into a new citysjsr, which
                    // is then shown. arg1 0 adds a download for every city; onActivityResult sends
                    // 1 to skip it.
                    mUiHandler.sendEmptyMessage(MSG_UI_SHOW_PROGRESSDIALOG);
                    initqueryall();
                    citysjsr = getjiexiListCitys(citys);

                    mUiHandler.sendEmptyMessage(MSG_UI_SET_DATA);
                    if (msg.arg1 == 0) {
                        updadteAll();
                    }
                    break;
                case MSG_PROC_NET_QUERY:
                    getHttpServiceImpl().getCityWeather(mProHandler,Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/" + msg.obj.toString());
                    break;
                case MSG_PROC_UPDATA_CITYINFO:
                    // arg1 is the grid position that onItemClick has already checked against the
                    // size of citysjsr.
                    City city = citysjsr.get(msg.arg1);
                    // Backslashes are removed from the stored JSON before it is written back, and
                    // the detail screen is opened only after the write.
                    String cityjson = city.getJsonstr().replace("\\", "");
                    updatesqlite(city.getStationCode(), city.getCityName(), cityjson);
                    Message msgg = mUiHandler.obtainMessage();
                    msgg.what = MSG_UI_DETAILS_CITY;
                    msgg.arg1 = msg.arg1;
                    mUiHandler.sendMessage(msgg);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    };

    private Handler.Callback mUiCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every UI message first hides a visible dialog; MSG_UI_SHOW_PROGRESSDIALOG then shows
            // it again, so the dialog stays up until the next other UI message, such as
            // MSG_UI_SET_DATA.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            switch (msg.what) {
                case MSG_UI_SET_DATA:
                    // The adapter is created when the first data arrives; later updates pass the
                    // new list to setCitys.
                    if (adapter == null) {
                        adapter = new CityWeatherGridViewAda(getBaseContext(), citysjsr);
                        mGridView.setAdapter(adapter);
                    } else {
                        adapter.setCitys(citysjsr);
                    }
                    break;
                case MSG_UI_SHOW_PROGRESSDIALOG:
                    // Util.customProgressDialog builds the dialog the first time it is needed;
                    // after that the same instance is shown again.
                    if (pd == null) {
                        pd = Util.customProgressDialog(AffectionCityManagerAct.this, "正在获取天气数据...");
                    } else {
                        if (!pd.isShowing()) {
                            pd.show();
                        }
                    }
                    break;
                case MSG_UI_DETAILS_CITY:
                    Bundle bundle = new Bundle();
                    // The detail screen gets the tapped city's name as its title and the whole
                    // citysjsr list, not just that one city.
                    bundle.putString("title", citysjsr.get(msg.arg1).getCityName());
                    bundle.putSerializable("citysjsr", (Serializable) citysjsr);
                    startUpAct(AffectionCityManagerAct.this, CityWeatherAct2.class, false, bundle);
                    break;
                case MSG_UI_TOGGLE_EDIT:
                    // Switches the edit icon and passes the new mode to the adapter, so the delete
                    // state is redrawn.
                    if (isShowDelete) {
                        isShowDelete = false;
                        image.setImageResource(R.drawable.city_delete_edit);
                    } else {
                        isShowDelete = true;
                        image.setImageResource(R.drawable.city_delete_sure);
                    }
                    if (adapter != null) {
                        adapter.setIsShowDelete(isShowDelete);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Sends one download per city in citysjsr to mProHandler, so four cities give four requests,
     * each handled on its own in case 0.
     */
    private void updadteAll() {
        if (citysjsr != null && citysjsr.size() > 0) {
            String urlBase = Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/";
            for (int i = 0; i < citysjsr.size(); i++) {
                getHttpServiceImpl().getCityWeather(mProHandler, urlBase + citysjsr.get(i).getStationCode());

            }
        }
    }

    /**
     * Whether a city exists is judged by citysjsr, not by querying the table: a match means
     * update, no match means insert.
     */
    private void initsqlite(String stationCode, String cityname, String cityjson) {
        for (int i = 0; i < citysjsr.size(); i++) {
            if (stationCode.equals(citysjsr.get(i).getStationCode())) {
                updatesqlite(stationCode, cityname, cityjson);
                return;
            }
        }

        String sql1 = "insert into cityinfo(stationCode,cityname,cityjson) values(?,?,?)";
        Object[] bindArgs = {stationCode, cityname, cityjson};
        DBManager dbcitysmanager = DBManager.getIntence(getBaseContext());
        dbcitysmanager.updateBySQL(sql1, bindArgs);
    }

    private void updatesqlite(String stationCode, String cityname, String cityjson) {
        // bindArgs must follow the placeholder order: cityname, cityjson, then stationCode for the
        // where clause. The result is only logged.
        String sql = "update  cityinfo set cityname = ?,cityjson = ?  where stationCode = ? ";
        Object[] bindArgs = {cityname, cityjson, stationCode};
        DBManager dbmanager1 = DBManager.getIntence(getBaseContext());
        boolean bool = dbmanager1.updateBySQL(sql, bindArgs);
        Log.i("aa", "-------boolbool-" + bool);
    }

    private void initqueryall() {
        String sql = "select *   from  cityinfo  ";
        SharedPreferences preferences = getSharedPreferences("city", MODE_PRIVATE);
        String cityName = preferences.getString("cityName", null);
        int citycount = citys.size();
        DBManager dbcitysmanager = DBManager.getIntence(getBaseContext());
        List<Map<String, String>> list = dbcitysmanager.queryMultiMaps(sql, null);

        // Rows named 珠海 are skipped, and rows whose stationCode is already in citys are not added
        // twice. For example, five rows including one 珠海 row add four cities, and NUM_ITEMS
        // becomes 5.
        for (Map<String, String> map2 : list) {
            if (map2.get("cityname").equals("珠海")) {
                continue;
            }
            boolean isExit = false;
            for (City c : citys) {
                if (c.getStationCode().equals(map2.get("stationCode"))) {
                    isExit = true;
                    break;
                }
            }
            if (!isExit) {
                Log.i("aa", "------map2.get(stationCode)--" + map2.get("stationCode"));
                Log.i("aa", "------map2.get(cityname)--" + map2.get("cityname"));
                Log.i("aa", "------map2.get(cityjson)--" + map2.get("cityjson"));
                City city = new City();
                city.setCityName(map2.get("cityname"));
                city.setStationCode(map2.get("stationCode"));
                city.setJsonstr(map2.get("cityjson"));
                citys.add(city);
            }
        }
        NUM_ITEMS = list.size();
    }

    @Override
    protected void initView() {
        mGridView = (GridView) findViewById(R.id.act_city_weather_gridview);
        mGridView.setOnItemLongClickListener(this);
        mGridView.setOnItemClickListener(this);
        // The add button refuses while in edit mode or once six cities are shown; otherwise
        // CityFra covers the content view, and a picked city is handled by onSelectItem.
        mAddBtn = (TextView) getView(R.id.title_bar_style1_addBtn);
        mAddBtn.setVisibility(View.VISIBLE);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDelete) {
                    toastInfo("请先取消编辑状态后再添加。", 0);
                } else {
                    if (citysjsr.size() >= maxCount) {
                        toastInfo("已达最大添加数量，请先删除后再添加。", 0);
                    } else {
                        addFragment(new CityFra(), "", android.R.id.content, true);
                    }
                }
            }
        });
        image = (ImageView) getView(R.id.iv_edit);
        image.setVisibility(View.VISIBLE);
        // The edit icon toggles delete mode through the UI handler, the same way a long press
        // does.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUiHandler.sendEmptyMessage(MSG_UI_TOGGLE_EDIT);
            }
        });
    }

    @SuppressLint("NewApi")
    private List<City> getjiexiListCitys(List<City> listcitys) {
        List<City> listcityss = new ArrayList<>();
        for (int i = 0; i < listcitys.size(); i++) {
            City city = listcitys.get(i);
            String jsonstr = city.getJsonstr();
            if (jsonstr != null && jsonstr != "" && !jsonstr.isEmpty()) {
                List<StationWeather> stationweathers = JSONUtil.json2StationWeather2(jsonstr);
                city.setStationWeathers(stationweathers);
                listcityss.add(city);
            }
        }
        citys.clear();
        return listcityss;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 1000/1001 pair is handled: both lists are cleared and rebuilt from the table
        // with arg1 1, so nothing is downloaded again.
        if (requestCode == 1000 && resultCode == 1001) {
            mUiHandler.sendEmptyMessage(MSG_UI_SHOW_PROGRESSDIALOG);
            int result_value = data.getIntExtra("result", 0);
            isresult = data.getBooleanExtra("isresult", true);
            Log.i("aa", "---isresult" + isresult);
            toastInfo("返回值" + result_value, 0);
            citys.clear();
            citysjsr.clear();
            Message msg = mProHandler.obtainMessage();
            msg.arg1 = 1;
            msg.what = MSG_PROC_QUERY_CITY_WETHER;
            mProHandler.sendMessage(msg);
        }
    }

    /**
     * 跳转天气详细信息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In edit mode taps are ignored. A position past citysjsr opens the picker; a city tap
        // saves its JSON in the background before the detail screen opens.
        if (!isShowDelete) {
            if (position < citysjsr.size()) {
                Message msg = mProHandler.obtainMessage();
                msg.what = MSG_PROC_UPDATA_CITYINFO;
                msg.arg1 = position;
                mProHandler.sendMessage(msg);
            } else {
                addFragment(new CityFra(), "", android.R.id.content, true);
            }

        }
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        mUiHandler.sendEmptyMessage(MSG_UI_TOGGLE_EDIT);
        return true;
    }

    private String getstationCode(String cityname) {

        // Looks up a station code by city name through a single-row query.
        String sql = "select stationCode   from  cityinfo  where cityname = ?";
        DBManager dbcitysmanager = DBManager.getIntence(getBaseContext());
        String[] bindArgs = {cityname};
        return dbcitysmanager.queryBySQL(sql, bindArgs).get("stationCode");
    }

    @SuppressLint("HandlerLeak")
    private void getWeather2(final String stationCode, final String cityname) {

        // The reply handler below is created with no looper argument, so it is bound to the
        // calling thread's looper; the call must come from a looper thread. It shares the pd field
        // with mUiHandler.
        pd = Util.customProgressDialog(this, "正在获取天气数据...");
        getHttpServiceImpl().getCityWeather(new Handler() {

                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    pd.dismiss();
                                                    switch (msg.what) {
                                                        case 0:
                                                            String str = msg.obj.toString();
                                                            // The reply only updates the existing row for this
                                                            // station; it doesn't touch citysjsr or refresh the
                                                            // grid.
                                                            updatesqlite(stationCode, cityname, str);
                                                            break;
                                                        case 1:
                                                            toastInfo("获取失败1", 0);
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }
                                            }, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/forecast/" + stationCode
        );

    }

}
