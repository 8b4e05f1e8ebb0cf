/*
 * Base for the app's portrait-only screens that sets up shared image loading and offers helpers
 * for fragments, toasts, launching activities and the title bar. onCreate builds the
 * DisplayImageOptions and an ImageFetcher with its cache, and onResume and onPause switch that
 * fetcher on and off with the lifecycle. The fragment helpers all lock one object, so their
 * transactions are built and committed one at a time. Subclasses must implement initView.
 */
package com.valvolia.weatherzh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvolia.weather.image.utils.ImageCache;
import com.valvolia.weather.image.utils.ImageFetcher;
import com.valvolia.weather.service.HttpServiceImpl;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class BaseActivity extends FragmentActivity {
	private static final String IMAGE_CACHE_DIR = "images";
	private HttpServiceImpl httpServiceImpl;
	private SharedPreferencesUtil spu;
	private LayoutInflater inflater;
	private MyApplication myApplication;
	/**
	 * Built in onCreate to cache images in memory and on disc; it is only read through this public
	 * field.
	 */
	public DisplayImageOptions options;
	/**
	 * Each activity's own fetcher, made in its onCreate; its onResume and onPause set only this one.
	 */
	protected ImageFetcher mImageFetcher;
	/**
	 * Held by every fragment-changing method while it builds and commits, so calls from different
	 * threads do not interleave; each one calls notifyAll before it lets go.
	 */
	private final Object mClickLock = new Object();
	private Button mBackBtn;
	protected String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is fixed before anything else, so every subclass is portrait unless it sets
		// another orientation itself.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).build();
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, IMAGE_CACHE_DIR);
		// Gives the memory cache a quarter of the share this call measures against, e.g. 0.25 of
		// 64 units is 16.
		cacheParams.setMemCacheSizePercent(this, 0.25f);
		mImageFetcher = new ImageFetcher(this);
		// Subclasses get this placeholder image unless they set another one on the fetcher.
		mImageFetcher.setLoadingImage(R.drawable.add_icon);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
	}

	public HttpServiceImpl getHttpServiceImpl() {
		return (httpServiceImpl == null) ? new HttpServiceImpl()
				: httpServiceImpl;
	}

	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public MyApplication getMyApplication() {
		// Read on first call and kept. This is the same object as the one returned by
		// getApplication().
		return (myApplication == null) ? myApplication = (MyApplication) getApplication()
				: myApplication;
	}

	public SharedPreferencesUtil getPreferencesUtil() {
		return (spu == null) ? spu = new SharedPreferencesUtil(this,
				"userInfo_file") : spu;
	}

	public View getView(int id) {
		return findViewById(id);
	}

	public LayoutInflater getInflater() {
		// The inflater is made on first use and reused on later calls.
		if (Util.isEmpty(inflater))
			inflater = LayoutInflater.from(this);
		return inflater;
	}

	public Activity getContext() {
		return this;
	}

	public void setTitleText(String vaule) {
		// Needs a layout with the style-1 title bar; the title view is shown even if it was
		// hidden.
		TextView mTitleTv = (TextView) findViewById(R.id.title_bar_style1_titleTv);
		mTitleTv.setText(vaule);
		mTitleTv.setVisibility(View.VISIBLE);
	}

	public void backStack() {
		synchronized (mClickLock) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
			// Every fragment the manager now holds goes into one removal transaction, with empty
			// entries skipped. Back stack entries are left as they are.
			for (int i = 0; i < fm.getFragments().size(); i++)
				if (!Util.isEmpty(fm.getFragments().get(i)))
					ft.remove(fm.getFragments().get(i));
			ft.commit();
			mClickLock.notifyAll();
		}
	}

	public void startUpAct(Activity act, Class<?> cls, boolean isFinish,
			Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setClass(act, cls);
		act.startActivity(intent);
		if (isFinish) {
			act.finish();
		}
	}

	public void toastInfo(String info, int length) {
		// Only 0 gives a short toast; any other value, such as 1 or -1, gives a long one.
		if (length == 0) {
			Toast.makeText(BaseActivity.this, info, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(BaseActivity.this, info, Toast.LENGTH_LONG).show();
		}
	}

	public void toastInfo(int info, int length) {
		if (length == 0) {
			Toast.makeText(BaseActivity.this, this.getString(info),
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(BaseActivity.this, this.getString(info),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 加入Fragment
	 * 
	 * @param instanceOf
	 *            填充的Fragment的实例
	 * @param tag
	 *            Fragment的标识符
	 * @param layoutId
	 *            Fragment所在的组件ID(R.id.xxx)
	 * @param isAnim
	 *            是否有推栈进来的动画
	 */
	public void addFragment(Fragment instanceOf, String tag, int layoutId,
			boolean isAnim) {
		synchronized (mClickLock) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (isAnim) {
				ft.setCustomAnimations(R.anim.push_right_in,
						R.anim.push_left_out);
			}
			// replace takes out whatever is in the container first, and the tag both names the
			// fragment and labels the back stack entry, so Back undoes the swap.
			ft.replace(layoutId, instanceOf, tag).addToBackStack(tag);
			ft.commit();
			mClickLock.notifyAll();
		}
	}

	public void addFragmentFromBottom(Fragment instanceOf, String tag,
			int layoutId, boolean isAnim) {
		synchronized (mClickLock) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (isAnim) {
				// 0 means no exit animation: the new fragment slides up from the bottom while the
				// old one goes at once.
				ft.setCustomAnimations(R.anim.push_bottom_in, 0);
			}
			ft.replace(layoutId, instanceOf, tag).addToBackStack(tag);
			ft.commit();
			mClickLock.notifyAll();
		}
	}

	public void clearFragment() {
		synchronized (mClickLock) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
			// popBackStack is queued and not run at once, so the count stays the same through the
			// loop and one pop is queued per entry, e.g. three entries give three pops.
			for (int i = 0; i < fm.getBackStackEntryCount(); i++)
				fm.popBackStack();
			ft.commit();
			mClickLock.notifyAll();
		}
	}

	public void backFragment(Fragment instanceOf) {
		synchronized (mClickLock) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_right_out);
			ft.remove(instanceOf);
			ft.commit();
			// Also drops the back stack entry that addFragment added, so Back does not pop it later.
			getSupportFragmentManager().popBackStack();
			mClickLock.notifyAll();
		}
	}

	public void backFragmentFromBottom(Fragment instanceOf) {
		synchronized (mClickLock) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(0, R.anim.push_bottom_out);
			// Unlike backFragment, no back stack entry is popped here, so any entry added by
			// addFragmentFromBottom stays on the stack.
			ft.remove(instanceOf);
			ft.commit();
			mClickLock.notifyAll();
		}
	}

	public void backBtn(String backText) {
		((Button) findViewById(R.id.title_bar_style1_backBtn))
				.setVisibility(View.VISIBLE);
		Button mBackBtn = (Button) findViewById(R.id.title_bar_style1_backBtn);
		mBackBtn.setText(backText);
		// The button finishes the whole activity rather than popping a fragment.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity.this.finish();
			}
		});
	}

	/**
	 * Not called in this class; each subclass decides when to call it.
	 */
	protected abstract void initView();

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag that onPause set, so image loads run to the end again.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing tells this activity's fetcher to stop early and flushes its cache; onResume
		// clears the flag again.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}
}
