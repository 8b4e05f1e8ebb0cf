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

import com.valvolia.weather.image.utils.AsyncImageLoader;
import com.valvolia.weather.image.utils.FileCache;
import com.valvolia.weatherzh.bean.SatelliteCbean;
import com.valvolia.weatherzh.custom.view.LoadingProgressBar;
import com.valvolia.weatherzh.utils.AreaWeatherSort;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak", "NewApi"})
public class CloudPicAct extends BaseActivity {
	private TextView cloud_title;
	private LoadingProgressBar cloud_progress;//加载动画
	private ImageView mTouchView;// 当前页面的View
	private static int onepic = 0;// 0为多图1为单图

	private int pro = 0;
	private int currentImage = -1;// 当前图片的下标
	private FileUtils fileutile = new FileUtils();// 获取图片
	private String dstPath = fileutile.getExternal()
			+ "bg1.png";
	private FrameLayout fram_wxytcc;
	private FileCache fileCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cloud);
		fileCache = FileCache.createInstance(this);
		initView();

		initBgImage();

		// Throws if the Intent carries no extras.
		onepic = getIntent().getExtras().getInt("onepic");
		getCloudyPicData();
		setTitleText("\u536b\u661f\u4e91\u56fe");
		backBtn("");
	}

	private void initBgImage() {
		fram_wxytcc = (FrameLayout) findViewById(R.id.fram_wxytcc);
		if (fileutile.isFileExist(dstPath)) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.outHeight = opt.outHeight / 2;
			opt.outWidth = opt.outWidth / 2;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			try {
				FileInputStream is = new FileInputStream(dstPath);
				Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
				is.close();
				BitmapDrawable bd = new BitmapDrawable(bm);
				fram_wxytcc.setBackgroundDrawable(bd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts again what onStop removed: the image loads if they had not been asked for, else a
		// slideshow that had started (its start hides the progress bar).
		if (onepic == 0 && !list.isEmpty() && bitmaplist == null) {
			singleImageHandler.removeCallbacks(loadFrames);
			singleImageHandler.post(loadFrames);
		} else if (bitmaplist != null && cloud_progress.getVisibility() == View.GONE) {
			handler.removeCallbacks(frameLoop);
			handler.postDelayed(frameLoop, 1000);
		}
	}

	@Override
	protected void initView() {
		cloud_title = (TextView) getView(R.id.cloud_title);
		TextView mDateTv = (TextView) getView(R.id.act_lightingPosition_date);
		mDateTv.setText(com.valvolia.weatherzh.utils.TimeUtil.getCurrentHour());
		cloud_progress = (LoadingProgressBar) findViewById(R.id.cloud_progress);
		mTouchView = (ImageView) getView(R.id.act_cloud_touchView);
		mTouchView.setAlpha(1.0F);
	}

	private List<SatelliteCbean> list = new ArrayList<SatelliteCbean>();

	/**
	 * 获取卫星云图数据
	 */
	private void getCloudyPicData() {
		getHttpServiceImpl().getCloudyPic(new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					String jsonStr = msg.obj.toString();
					list = JSONUtil.CloudyJson(new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							case 0:
								toastInfo("\u89e3\u6790\u5931\u8d25", 0);
								break;
							case 1:
								if (onepic == 0) {
									cloud_title.setText("\u73e0\u6d77\u5e02\u6700\u8fd1\u516d\u5c0f\u65f6\u536b\u661f\u4e91\u56fe");
									singleImageHandler.post(loadFrames);
								} else {
									mTouchView.setVisibility(View.VISIBLE);
									
									  // Opening a URL is network I/O, so it runs off the main
									  // thread. The bitmap returns through singleImageHandler to be set on
									  // the UI thread.
									  new Thread() {
											
											@Override
											public void run() {
									
												try {

													AreaWeatherSort
													.getlistSatelliteC(list);
											URL url = new URL(
													list.get(list.size() - 1).getRelativepath());
											InputStream is = url.openStream();
											Bitmap satellitebitmap = BitmapFactory.decodeStream(is);
											is.close();
											Message m = Message.obtain();
											m.obj = satellitebitmap;
											singleImageHandler.sendMessage(m);
												} catch (Exception e) {
													e.printStackTrace();
												}
											};
										}.start();
									 
									 
									
									cloud_progress.setVisibility(View.GONE);
								}
								break;
							default:
								break;
							}
						}
					},   jsonStr );

					break;
				case 1:
					cloud_progress.setVisibility(View.GONE);
					toastInfo("\u83b7\u53d6\u5931\u8d25", 0);
					break;
				default:
					break;
				}
			}
		}, "");
	}

	@SuppressLint("HandlerLeak")
	Handler singleImageHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Kept in a field so onDestroy can recycle it.
			bitmap = (Bitmap) msg.obj;

		 
			mTouchView.setImageBitmap(bitmap);
		};
	};
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			bitmaplist = (List<Bitmap>) msg.obj;
			cloud_progress.setVisibility(View.GONE);
			handler.postDelayed(frameLoop, 1000);
		};
	};

	Bitmap bitmap;
	List<Bitmap> bitmaplist = null;
	// Not started as a thread: the parsing handler posts it on singleImageHandler, so it runs on the main
	// looper.
	// Loading is left to AsyncImageLoader.
	Thread loadFrames = new Thread() {
		public void run() {
			// Set at once, so onResume posts this again only when onStop removed it before it ran.
			bitmaplist = new ArrayList<Bitmap>();

			// Sorting first fixes the order in which loads are requested.
			AreaWeatherSort.getlistSatelliteC(list);

			for (int i = 0; i < list.size(); i++) {

				AsyncImageLoader async = AsyncImageLoader
						.createInstance(CloudPicAct.this);
				async.loadImage(list.get(i).getName(), this, list.get(i).getQianrelativepath(),
						new AsyncImageLoader.Listener() {

							@Override
							public void onImageLoaded(Bitmap bitmap, Object tag) {
								if (bitmaplist == null) {
									bitmaplist = new ArrayList<Bitmap>();
								}
								bitmaplist.add(bitmap);
								Message m = Message.obtain();
								m.obj = bitmaplist;
								m.what = 1;
								// The sixth callback starts the slideshow, or the last one of a
								// shorter list. Later callbacks grow the same list without
								// reposting.
								if (bitmaplist.size() == Math.min(6, list.size())) {
									handler.sendMessage(m);
								}
							}
						});

			}

		};
	};
	// Posted as a Runnable on the main looper and never started, so it may touch views directly.
	// Each tick adds 20 to pro and advances currentImage, then reposts itself one second later.
	// Starting from pro 0 and index -1, ticks one to five show indices 0 to 4 (pro 20 to 100). The
	// sixth tick reaches 120, resets both and shows index 0 again. With fewer than six bitmaps the
	// reset comes after the last one.
	private Thread frameLoop = new Thread() {
		public void run() {

			pro = pro + 20;
			currentImage++;

			if (pro == 120 || currentImage == bitmaplist.size()) {
				mTouchView.setVisibility(View.VISIBLE);
				pro = 0;
				currentImage = 0;
				mTouchView.setAlpha(1.0F);
			}
			// handler only starts this loop once six bitmaps, or all of a shorter list, have arrived.
			mTouchView.setImageBitmap(bitmaplist.get(currentImage));

			handler.postDelayed(frameLoop, 1000);

		};
	};

	@Override
	protected void onStop() {
		super.onStop();
		// frameLoop reposts itself every second, so removing it here stops the slideshow until onResume.
		handler.removeCallbacks(frameLoop);
		singleImageHandler.removeCallbacks(loadFrames);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(frameLoop);
		singleImageHandler.removeCallbacks(loadFrames);
		fileCache.clear();
		if(bitmaplist != null){
			bitmaplist.clear();
		}
		
		if(bitmap != null){
			bitmap.recycle();
		}
	}

}
