package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvolia.weather.image.utils.AsyncImageLoader;
import com.valvolia.weather.image.utils.FileCache;
import com.valvolia.weatherzh.bean.RadarBean;
import com.valvolia.weatherzh.custom.view.LoadingProgressBar;
import com.valvolia.weatherzh.utils.AreaWeatherSort;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.TimeUtil;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class RadarPicAct extends BaseActivity {
	private TextView radar_title;
	private LoadingProgressBar cloud_progress;
	private int pro = 0;
	private int currentImage = -1;
	private ImageView mTouchView;
	List<Bitmap> bitmaplist = null;
	private List<RadarBean> list = new ArrayList<RadarBean>();
	// Static, so the value read from the intent is shared by every instance. Only 0 starts the
	// animation.
	private static int onepic = 0;
	private FileUtils fileutile = new FileUtils();
	// Field initialisers run in declaration order, so fileutile must stay declared above this
	// line.
	private String dstPath = fileutile.getExternal() + "bg1.png";
	private FileCache fileCache;
	private FrameLayout fram_ldtcc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radarpic);
		// 获取缓存实例
		fileCache = FileCache.createInstance(this);
		initView();
		initBgImage();
		// The launching intent must carry extras. A missing "onepic" key reads as 0.
		onepic = getIntent().getExtras().getInt("onepic");
		getRadarPicData();
		setTitleText("雷达图");
		backBtn("");
	}

	private void initBgImage() {
		fram_ldtcc = (FrameLayout) findViewById(R.id.fram_ldtcc);
		if (fileutile.isFileExist(dstPath) == true) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4. For example, a 1080x1920 image takes
			// about 4 MB rather than 8 MB.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			Bitmap bitmap;
			try {
				FileInputStream is = new FileInputStream(dstPath);
				bitmap = BitmapFactory.decodeStream(is, null, opt);
				is.close();
				@SuppressWarnings("deprecation")
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				fram_ldtcc.setBackgroundDrawable(bd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts again what onStop removed: the image loads if they had not been asked for, else a
		// loop that had started (the loop's start hides the progress bar).
		if (onepic == 0 && !list.isEmpty() && bitmaplist == null) {
			singleImageHandler.removeCallbacks(loadFrames);
			singleImageHandler.post(loadFrames);
		} else if (bitmaplist != null && cloud_progress.getVisibility() == View.GONE) {
			handler.removeCallbacks(frameLoop);
			handler.postDelayed(frameLoop, 10);
		}
	}

	@Override
	protected void initView() {
		radar_title = (TextView) getView(R.id.radar_title);
		TextView mDateTv = (TextView) getView(R.id.act_lightingPosition_date);
		mDateTv.setText(TimeUtil.getCurrentHour());
		cloud_progress = (LoadingProgressBar) findViewById(R.id.cloud_progress);
		mTouchView = (ImageView) getView(R.id.act_lightingPosition_touchView);
		mTouchView.setAlpha(1.0f);
	}

	/**
	 * 获取雷达图数据
	 */
	private void getRadarPicData() {
		// Here, what 0 carries the JSON text in obj, and what 1 means the request failed.
		getHttpServiceImpl().getRadarPic(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String jsonStr = msg.obj.toString();
					// The parser reports through this inner handler: 1 when parsing succeeded, 0
					// when it failed.
					list = JSONUtil.RadarJson(new Handler() {
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							case 1:
								if (onepic == 0) {
									radar_title.setText("珠海市最近一小时雷达回波图");
									// Posted on singleImageHandler, which onStop and onDestroy remove it from.
									// run() runs on the main-thread looper; no new thread is started.
									singleImageHandler.post(loadFrames);
								}
								break;
							case 0:
								toastInfo("解析失败", Toast.LENGTH_SHORT);
								break;
							default:
								break;
							}
						};
					}, jsonStr);
					break;
				case 1:
					cloud_progress.setVisibility(View.GONE);
					toastInfo("获取失败", Toast.LENGTH_SHORT);
					break;
				default:
					break;
				}
			};
		}, "");
	}

	Handler singleImageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			mTouchView.setImageBitmap(bitmap);

		};
	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			bitmaplist = (List<Bitmap>) msg.obj;
			cloud_progress.setVisibility(View.GONE);
			handler.postDelayed(frameLoop, 10);
		};
	};
	Thread loadFrames = new Thread() {
		public void run() {
			// Set at once, so onResume posts this again only when onStop removed it before it ran.
			bitmaplist = new ArrayList<Bitmap>();

			AreaWeatherSort.getlistRadarBean(list);
			for (int i = 0; i < list.size(); i++) {

				AsyncImageLoader.createInstance(RadarPicAct.this).loadImage(list.get(i).getName(), this, list.get(i).getQianrelativepath(), new AsyncImageLoader.Listener() {
					@Override
					public void onImageLoaded(Bitmap bitmap, Object param) {

						if (bitmaplist == null) {
							bitmaplist = new ArrayList<Bitmap>();
						}
						bitmaplist.add(bitmap);
						Message message = Message.obtain();
						message.obj = bitmaplist;
						message.what = 1;
						// The animation starts when 12 bitmaps have arrived, or all of a shorter
						// list; later arrivals do not resend. Bitmaps are kept in the order the
						// listener is called.
						if(bitmaplist.size()==Math.min(12, list.size())) {
							handler.sendMessage(message);
						}
					}
				});
			}
		}
	};
	private Thread frameLoop = new Thread() {
		public void run() {
			// 240 / 20 = 12 ticks per cycle, matching the 12 bitmaps, so change both together. The
			// first pass shows frames 0 to 10 and then 0. Later cycles show 1 to 11 and then 0. Fewer
			// bitmaps are shown in turn, from 0 again after the last.
			pro += 20;
			currentImage++;
			if (pro == 240 || currentImage == bitmaplist.size()) {
				mTouchView.setVisibility(View.VISIBLE);
				pro = 0;
				currentImage = 0;
				mTouchView.setAlpha(1.0f);
			}
			mTouchView.setImageBitmap(bitmaplist.get(currentImage));
			// Reposts itself every 1000 ms on the main thread until it is removed in onStop or
			// onDestroy.
			handler.postDelayed(frameLoop, 1000);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(frameLoop);
		singleImageHandler.removeCallbacks(loadFrames);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(frameLoop);
		singleImageHandler.removeCallbacks(loadFrames);
		fileCache.clear();
		if (bitmaplist != null) {
			bitmaplist.clear();
		}

	}

}
