/*
 * Draws a track of dated points, each with a maximum wind speed and minimum central pressure, on a
 * Baidu MapView, one point at a time. onCreate reads the "bean" and "size" extras, sorts the
 * items, centres the map on the first item and schedules drawTrack on a Timer for 2 s later.
 * drawTrack runs on the timer thread and posts one UI runnable per point, about 500 ms apart. Each
 * runnable adds a connecting segment, a red dot, a one-item marker overlay and popups, then pans
 * to the point. Because mCurLat, mCurLon, mOverlay, pop, viewCache, popupText and button are
 * overwritten for every point, taps use the most recent values, and onPause and onResume cancel
 * and reschedule the drawing.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.valvolia.weatherzh.bean.RedaiqxDetailBean;
import com.valvolia.weatherzh.bean.RedaiqxDetailItemBean;
import com.valvolia.weatherzh.utils.BMapUtil;
import com.valvolia.weatherzh.utils.RedaiqxDetailSort;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RedaiqxMapAct extends BaseActivity {

	private MapView mapView;
	private MapController mapController;
	private RedaiqxDetailBean bean;
	private ArrayList<RedaiqxDetailItemBean> redaiqxDetailItemBeans;
	private GeoPoint gpoint1,gpoint2,gpoint3;
	private GraphicsOverlay graphicsOverlay;
	private int currentIndex = 1;
	/**
	 * Holds the one-shot drawing task. onPause sets it to null, and onResume checks for null to
	 * decide whether to schedule the drawing again.
	 */
	private Timer timer;
	private BMapManager mBMapManager = null;
	private RedaiqxDetailBean beanPredict;
	private ArrayList<RedaiqxDetailItemBean> beanPredicts;
	private ProgressDialog pd;
	/**
	 * Sets where dashed segments begin: segments from point sizeHistory-1 onward are dashed. With
	 * 0, every segment stays solid orange.
	 */
	private int sizeHistory;
	private MyApplication myApplication;
	private int pointCount=0;
	
	public class MyOverlay extends ItemizedOverlay{
		/**
		 * These two fields copy the activity's values when the overlay is constructed, so
		 * initOverlay must inflate viewCache and find popupText before it creates MyOverlay.
		 */
		private View viewCache = RedaiqxMapAct.this.viewCache;
		private TextView popupText = RedaiqxMapAct.this.popupText;
		
		public MyOverlay(Drawable defaultMarker,MapView mapView){
			super(defaultMarker,mapView);
		}

		/**
		 * Each overlay keeps the viewCache that initOverlay made with it, so the popup shows the date
		 * and readings of this overlay's point.
		 */
		@Override
		public boolean onTap(int index){
			OverlayItem item = getItem(index);
			mCurItem = item;
			if( index == 3){
				button.setText("这是一个系统控件");
				GeoPoint pt = new GeoPoint((int)(mCurLat * 1e6), (int)(mCurLon * 1e6));
				pop.showPopup(button, pt, 32);
			}else{
				// Puts the item's title into the cached view, then renders the whole view,
				// including the date and readings set by initOverlay, into one bitmap that the
				// popup shows at the item's point.
				popupText.setText(getItem(index).getTitle());
				Bitmap[] bitMaps = {
						BMapUtil.getBitmapFromView(viewCache),
				};
				pop.showPopup(bitMaps, item.getPoint(), 32);
			}
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView){
			// Returning false lets the tap go on to other overlays and the map. The button view is
			// removed from the map only when a popup overlay already exists.
			if (pop != null){
				mMapView.removeView(button);
			}
			return false;
		}
	}




	/**
	 * MyOverlay是自定义的Itemized图层，需要继承ItemizedOverlay类
	 */
	private MyOverlay mOverlay = null;
	private OverlayItem mCurItem = null;
	private Button button = null;
	private PopupOverlay pop = null;//弹出泡泡图层，浏览节点时使用
	private TextView popupText = null;//泡泡view
	/**
	 * Holds the coordinates of the last point drawn. Each point's runnable rewrites them, and
	 * onTap reads them.
	 */
	private double mCurLat ,mCurLon;
	private boolean isLastIcon = false;


	private View popupLeft = null;
	private View popupRight = null;
	private View viewCache = null;
	private ArrayList<OverlayItem> mItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_re_dai_qi_xuan);
		Intent intent = getIntent();
		bean = (RedaiqxDetailBean) intent.getSerializableExtra("bean");
		// Defaults to 0 when the extra is absent, which keeps the whole track solid.
		sizeHistory = intent.getIntExtra("size",0);
		// The list must hold at least one item, because initMapView reads item 0.
		redaiqxDetailItemBeans = (ArrayList<RedaiqxDetailItemBean>) bean.getTyphoonItemList();

		// Drawing order, the connecting segments and the sizeHistory split all follow this sorted
		// order.
		redaiqxDetailItemBeans=RedaiqxDetailSort.getlistRedaiqxDetail(redaiqxDetailItemBeans);
		pointCount = redaiqxDetailItemBeans.size();
		setTitleText(bean.getChineseName());
		backBtn("");
		mBMapManager = ((MyApplication)this.getApplication()).mBMapManager;
		initView() ;
		pd = Util.customProgressDialog(this, "正在加载地图...");
		timer = new Timer();
		// Runs after 2000 ms on the Timer's background thread, so the 500 ms sleeps between points
		// do not block the UI; the map and views are drawn on the main thread.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				drawTrack();
			}
		}, 2000);
	}

	public void drawTrack() {
		runOnUiThread(new Runnable() { public void run() {
		// Runs first on the UI thread, so the dialog stays up only during the 2 s wait.
		pd.dismiss();

		// This single overlay collects every dot, line and dash drawn below. onResume treats a
		// non-null value as a sign that drawing has started.
		graphicsOverlay = new GraphicsOverlay(mapView);
		mapView.getOverlays().add(graphicsOverlay);
		graphicsOverlay.setData(drawPoint(133, 22.98923));
		Drawable marker = getResources().getDrawable(R.drawable.alert3);
		BitmapDrawable bd = (BitmapDrawable) marker;
		bd.getBitmap();
		}});

		// This loop runs on the timer thread. Each pass posts its drawing to the UI thread and
		// then sleeps 500 ms, so 20 points take about 10 s after the first 2 s.
		int size = redaiqxDetailItemBeans.size();
		try {
			for (int n = 0; n < size; n++) {
				// Copied into a final local because the posted runnable runs later, after n has
				// moved on.
				final int i = n;
				runOnUiThread(new Runnable() { public void run() {
				mCurLat = redaiqxDetailItemBeans.get(i).getLatitude();
				mCurLon =redaiqxDetailItemBeans.get(i).getLongitude();
				String maxv = redaiqxDetailItemBeans.get(i).getMaxv()+"";
				String minp = redaiqxDetailItemBeans.get(i).getMinp()+"";
				String date = redaiqxDetailItemBeans.get(i).getDate();
				GeoPoint myPoint = new GeoPoint((int) (redaiqxDetailItemBeans.get(i).getLatitude() * 1E6), (int) (redaiqxDetailItemBeans.get(i)
						.getLongitude() * 1E6));
				if (i < size - 1) {
					if (i < size - 1) {
						Symbol lineSymbol = new Symbol();
						Symbol.Color lineColor = lineSymbol.new Color();
						lineColor.red = 255;
						lineColor.green = 200;
						lineColor.blue = 0;
						lineColor.alpha = 255;
						// For example, with sizeHistory 5 the segments 0→1 through 3→4 are solid
						// orange, since i+1 is below 5. Segments from 4→5 onward are dashed in
						// colour (0,120,120).
						if(sizeHistory!=0&&sizeHistory<=i+1){
							lineColor.blue = 120;
							lineColor.green = 120;
							lineColor.red = 0;
							//历史结束
							int mLon1 = (int) (redaiqxDetailItemBeans.get(i).getLongitude() * 1E6);
							int mLat1 = (int) (redaiqxDetailItemBeans.get(i).getLatitude() * 1E6);
							int mLon2 =	 (int) (redaiqxDetailItemBeans.get(i+1).getLongitude() * 1E6);
							int mLat2 = (int) (redaiqxDetailItemBeans.get(i+1).getLatitude() * 1E6);
							int x_l=mLon2-mLon1;
							int y_l=mLat2-mLat1;
							// 分成30段，隔段绘制形成虚线
							for(int j=0;j<30;j++){

								// Each end is interpolated from point i and truncated to int. The
								// end of piece j uses the same expression as the start of piece
								// j+1, so the pieces meet exactly.
								int mLon1s=(int)(mLon1+(j/30.0)*x_l);
								int mLat1s=(int)(mLat1+(j/30.0)*y_l);
								int mLon2s=(int)(mLon1+((j+1)/30.0)*x_l);
								int mLat2s=(int)(mLat1+((j+1)/30.0)*y_l);

								// Only odd j is drawn, giving 15 dashes with equal gaps. For
								// example, j=1 covers 1/30 to 2/30 of the way, and the segment
								// starts with a gap.
								if(j%2!=0){
									graphicsOverlay.setData(drawxuLine(mLat1s, mLon1s, mLat2s, mLon2s, lineColor));
								}
							}

						}else{
							graphicsOverlay.setData(drawLine(redaiqxDetailItemBeans.get(i).getLatitude(), redaiqxDetailItemBeans.get(i).getLongitude(),
									redaiqxDetailItemBeans.get(i + 1).getLatitude(), redaiqxDetailItemBeans.get(i + 1).getLongitude(), lineColor));
						}
					} else {
						isLastIcon = true;
					}
				}

				// Builds a fresh one-item MyOverlay and replaces mOverlay, viewCache, popupText
				// and button. Earlier overlays stay on the map, because each one is added to the
				// map below.
				initOverlay(mCurLat,mCurLon,date, maxv, minp);
				graphicsOverlay.setData(drawPoint(redaiqxDetailItemBeans.get(i).getLatitude(), redaiqxDetailItemBeans.get(i).getLongitude()));

				GeoPoint myPoint2 = new GeoPoint((int) (redaiqxDetailItemBeans.get(i)
						.getLatitude() * 1E6), (int) (redaiqxDetailItemBeans.get(i)
						.getLongitude() * 1E6));
				// Pans to each new point, so the view follows the track as it grows.
				mapController.animateTo(myPoint2);

				// Reads the field pop at click time, so it hides whichever PopupOverlay is current
				// then.
				PopupClickListener popListener = new PopupClickListener() {
					@Override
					public void onClickedPopup(int index) {
						if (index == 0) {
							pop.hidePop();
						}else if(index==2){
							pop.hidePop();
						}
					}
				};
				// Pins an icon popup at every point. Clicks on it do nothing.
				PopupOverlay pop2 = new PopupOverlay(mapView, new PopupClickListener() {
					@Override
					public void onClickedPopup(int index) {

					}
				});
				Drawable marker2 = getResources().getDrawable(R.drawable.fengbao);
				BitmapDrawable bd2 = (BitmapDrawable) marker2;
				Bitmap popbitmap2 = bd2.getBitmap();
				pop2.showPopup(popbitmap2, myPoint, 2);

				// Replaced for every point. MyOverlay.onTap shows its popup through the latest
				// instance.
				pop = new PopupOverlay( mapView, popListener);

				mapView.getOverlays().add(mOverlay);
				mapView.refresh();
				}});
				try {
					// Sleeps on the timer thread, never on the UI thread.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mItems = new ArrayList<OverlayItem>();
			mItems.addAll(mOverlay.getAllItem());

		} catch (Exception ex) {
			// Any exception on this thread stops drawing the remaining points and is only logged.
			ex.printStackTrace();
		}
	}

	/**
	 * Inflates a new popup view for each point, with the date on the left and the wind speed and
	 * pressure on the right. The marker is the storm icon or the yellow dot, chosen by isLastIcon.
	 */
	private void initOverlay(double mLat1, double mLon1, String date, String maxv, String minp) {

		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupLeft = viewCache.findViewById(R.id.popleft);
		popupRight = viewCache.findViewById(R.id.popright);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		button = new Button(this);

		((TextView) popupLeft).setText(date);
		((TextView) popupRight).setText("最大风速:" + maxv + "m/s\n中心最低气压:" + minp + "hPa");
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_marka), mapView);// 地图图层
		GeoPoint p1 = new GeoPoint((int)(mLat1 * 1e6), (int)(mLon1 * 1e6));
		OverlayItem item1 = new OverlayItem(p1, "关闭", "");
		if (isLastIcon) {
			item1.setMarker(getResources().getDrawable(R.drawable.fengbao));
		} else {
			item1.setMarker(getResources().getDrawable(R.drawable.yellow_dot));
		}
		mOverlay.addItem(item1);
	}

	/**
	 * Converts degrees to microdegrees and returns a red (255,10,10) point of size 6. For example,
	 * 22.98923 becomes 22989230, and the int cast drops any finer fraction.
	 */
	public Graphic drawPoint(double la,double lo){

		double mLat = la; // 纬度
		double mLon = lo; // 经度
		Symbol pointSymbol;
		int lat = (int) (mLat * 1E6);
		int lon = (int) (mLon * 1E6);
		GeoPoint pt1 = new GeoPoint(lat, lon);

		Geometry pointGeometry = new Geometry();
		pointGeometry.setPoint(pt1, 6);
		pointSymbol = new Symbol();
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
	 * Converts both ends the way drawPoint does and returns a solid 2-pixel segment in the given
	 * colour.
	 */
	public Graphic drawLine(double mLat1,double mLon1,double mLat2,double mLon2,Symbol.Color lineColor) {

		int lat = (int) (mLat1 * 1E6);
		int lon = (int) (mLon1 * 1E6);
		GeoPoint pt1 = new GeoPoint(lat, lon);
		lat = (int) (mLat2 * 1E6);
		lon = (int) (mLon2 * 1E6);
		GeoPoint pt2 = new GeoPoint(lat, lon);

		Geometry lineGeometry = new Geometry();
		GeoPoint linePoints[] = { pt1, pt2 };
		lineGeometry.setPolyLine(linePoints);

		Symbol lineSymbol = new Symbol();
		lineSymbol.setLineSymbol(lineColor,2);


		Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
		return lineGraphic;
	}

	/**
	 * Takes microdegrees directly, because the dash pieces are already computed in integer units.
	 */
	public Graphic drawxuLine(int mLat1,int mLon1,int mLat2,int mLon2,Symbol.Color lineColor) {


		GeoPoint pt1 = new GeoPoint(mLat1, mLon1);

		GeoPoint pt2 = new GeoPoint(mLat2, mLon2);

		Geometry lineGeometry = new Geometry();
		GeoPoint linePoints[] = { pt1, pt2 };
		lineGeometry.setPolyLine(linePoints);

		Symbol lineSymbol = new Symbol();
		lineSymbol.setLineSymbol(lineColor,2);


		Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
		return lineGraphic;
	}
	//显示文字效果
	public TextItem drawTexts(double mLat,double mLon,String time) {
		int lat = (int) (mLat * 1E6);
		int lon = (int) (mLon * 1E6);

		TextItem item = new TextItem();
		item.pt = new GeoPoint(lat, lon);//位置
		item.text = time;
		item.fontSize=24;
		Symbol symbol= new Symbol();
		Symbol.Color bgColor = symbol.new Color();
		bgColor.red =  0;
		bgColor.blue =  0;
		bgColor.green =  255;
		bgColor.alpha =50;
		Symbol.Color fontColor = symbol.new Color();
		fontColor.alpha = 255;
		fontColor.red = 0;
		fontColor.green = 0;
		fontColor.blue = 255;

		item.align = 0; // 对齐方式

		item.fontColor = fontColor; // 文字颜色
		item.bgColor = bgColor; // 背景色
		return item;
	}

	@Override
	protected void initView() {
		initMapView();

	}

	/**
	 * Centres on item 0 at zoom 6. This throws if the sorted list is empty.
	 */
	public void initMapView() {
		mapView = (MapView) findViewById(R.id.mapview_redai);
		mapController = mapView.getController();
		mapView.setBuiltInZoomControls(true);
		GeoPoint myPoint = new GeoPoint((int)(redaiqxDetailItemBeans.get(
				0).getLatitude() * 1E6), (int)(redaiqxDetailItemBeans.get(
				0).getLongitude() * 1E6));
		mapController.animateTo(myPoint);
		mapController.setZoom(6);
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		// A pause before the drawing began (no graphics overlay yet) cancelled it: scheduled again.
		if (timer == null && graphicsOverlay == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() { public void run() { drawTrack(); } }, 2000);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// Cancelling before the 2 s delay skips drawing until onResume schedules it again on a new
		// Timer, as a cancelled Timer cannot accept new tasks.
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {

		// Destroys the map view first, then the BMapManager that onCreate took from the
		// application object.
		mapView.destroy();
		mBMapManager.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Lets the map view keep its own state alongside the activity's state, and restores it the
		// same way.
		mapView.onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		mapView.onRestoreInstanceState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}
}
