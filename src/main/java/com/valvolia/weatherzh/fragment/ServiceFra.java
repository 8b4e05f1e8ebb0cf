/*
 * Shows the professional-services page, a grid of fifteen buttons that each open a different
 * activity through the host's startUpAct; most of them pass the button's own label on as the
 * screen title. onCreate builds the 'userInfo' preferences helper, and both the background step
 * and the click handler read it, so onCreate has to run before either of them. onCreateView
 * inflates the layout, binds and labels the buttons, and then applies a per-user background
 * picture whose file path is fixed when the instance is built. A single shared instance is created
 * when the class loads, and getIntance hands it out.
 */
package com.valvolia.weatherzh.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.valvolia.weatherzh.AffectionCityManagerAct;
import com.valvolia.weatherzh.CloudPicAct;
import com.valvolia.weatherzh.CurveRealStationAct2;
import com.valvolia.weatherzh.ForecastProductsAct;
import com.valvolia.weatherzh.IslandWeatherAct2;
import com.valvolia.weatherzh.JuecefuwuAct;
import com.valvolia.weatherzh.LightingPositionAct;
import com.valvolia.weatherzh.LiveIndexOfAct;
import com.valvolia.weatherzh.MarineWeatherAct;
import com.valvolia.weatherzh.MeteScienceAct2;
import com.valvolia.weatherzh.PredictionproductAct;
import com.valvolia.weatherzh.RadarPicAct;
import com.valvolia.weatherzh.ReDaiQiXuanAct;
import com.valvolia.weatherzh.ShortimpendingAct;
import com.valvolia.weatherzh.WarningAct;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 服务
 */
@SuppressLint("ValidFragment")
public class ServiceFra extends BaseFragment implements View.OnClickListener {
	/**
	 * Created once when the class is loaded, and getIntance always returns this same object, so
	 * its fields outlive any single view built from it.
	 */
	private static ServiceFra serviceFra = new ServiceFra();
	/**
	 * Assigned in initView, and setprofessionalservicesbackground draws on it, so it is null until
	 * initView has run.
	 */
	private FrameLayout professionalservicesframelayout;// 专业服务

	/**
	 * Backed by the 'userInfo' preferences and built in onCreate, which the fragment lifecycle
	 * runs before onCreateView and before any click can arrive.
	 */
	private SharedPreferencesUtil spu;
	/**
	 * Re-read from preferences on each background setup and each click rather than kept, so a
	 * login or logout made elsewhere is picked up the next time.
	 */
	String userName;
	FileUtils fileutile = new FileUtils();
	String function;
	// 背景图片路径
	private String dstPath = fileutile.getExternal() + "bg" + "1" + ".png";

	public static final ServiceFra getIntance() {
		return serviceFra;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spu = new SharedPreferencesUtil(getActivity(), "userInfo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		View mView = inflater.inflate(R.layout.fra_service, container, false);
		initView(mView);
		setTitleText(mView, "专业服务");
		// Must follow initView, because this step writes to the frame layout that initView looks
		// up.
		setprofessionalservicesbackground();
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	

	/**
	 * 初始化按钮
	 * 
	 * @param mView
	 */
	@Override
	protected void initView(View mView) {
		professionalservicesframelayout=(FrameLayout) getView(mView, R.id.professionalservicesframelayout);
		

		Button mItemBtn1 = (Button) getView(mView, R.id.fra_product_item1);
		mItemBtn1.setOnClickListener(this);
		Button mItemBtn2 = (Button) getView(mView, R.id.fra_product_item2);
		mItemBtn2.setOnClickListener(this);
		Button mItemBtn3 = (Button) getView(mView, R.id.fra_product_item3);
		mItemBtn3.setOnClickListener(this);
		Button mItemBtn4 = (Button) getView(mView, R.id.fra_product_item4);
		mItemBtn4.setOnClickListener(this);
		Button mItemBtn5 = (Button) getView(mView, R.id.fra_product_item5);
		mItemBtn5.setOnClickListener(this);
		Button mItemBtn6 = (Button) getView(mView, R.id.fra_product_item6);
		mItemBtn6.setOnClickListener(this);
		Button mItemBtn7 = (Button) getView(mView, R.id.fra_product_item7);
		mItemBtn7.setOnClickListener(this);
		Button mItemBtn8 = (Button) getView(mView, R.id.fra_product_item8);
		mItemBtn8.setOnClickListener(this);
		Button mItemBtn9 = (Button) getView(mView, R.id.fra_product_item9);
		mItemBtn9.setOnClickListener(this);
		Button mItemBtn10 = (Button) getView(mView, R.id.fra_product_item10);
		mItemBtn10.setOnClickListener(this);
		Button mItemBtn11 = (Button) getView(mView, R.id.fra_product_item11);
		mItemBtn11.setOnClickListener(this);
		Button mItemBtn12 = (Button) getView(mView, R.id.fra_product_item12);
		mItemBtn12.setOnClickListener(this);
		Button mItemBtn13 = (Button) getView(mView, R.id.fra_product_item13);
		mItemBtn13.setOnClickListener(this);
		
		Button mItemBtn14 = (Button) getView(mView, R.id.fra_product_item14);
		mItemBtn14.setOnClickListener(this);
		Button mItemBtn15 = (Button) getView(mView, R.id.fra_product_item15);
		mItemBtn15.setOnClickListener(this);
		// The labels are set here in code, and onClick copies each button's text into the title it
		// passes on, so changing a string here also changes that screen's title. Button 10 takes
		// service_item11 and button 11 takes service_item10.
		mItemBtn1.setText(getResources().getString(R.string.service_item1));
		mItemBtn2.setText(getResources().getString(R.string.service_item2));
		mItemBtn3.setText(getResources().getString(R.string.service_item3));
		mItemBtn4.setText(getResources().getString(R.string.service_item4));
		mItemBtn5.setText(getResources().getString(R.string.service_item5));
		mItemBtn6.setText(getResources().getString(R.string.service_item6));
		mItemBtn7.setText(getResources().getString(R.string.service_item7));
		mItemBtn8.setText(getResources().getString(R.string.service_item8));
		mItemBtn9.setText(getResources().getString(R.string.service_item9));
		mItemBtn10.setText(getResources().getString(R.string.service_item11));
		mItemBtn11.setText(getResources().getString(R.string.service_item10));
		mItemBtn12.setText(getResources().getString(R.string.loveofcity));
		mItemBtn13.setText(getResources().getString(R.string.seaweather));
		mItemBtn14.setText(getResources().getString(R.string.liveindex));
		mItemBtn15.setText(getResources().getString(R.string.meteorologicalscience));
		
	}
	// 未登录时删除背景图片，已登录且图片存在时用其作为背景：
	// 用户图片背景随着切换账户而改变显示。
	private void setprofessionalservicesbackground() {
		// Read fresh each time the view is built, so which branch runs below follows the account
		// that is currently stored.
		userName = spu.getSPValue("userName", "")
				.toString();
		if(Util.isEmpty(userName)){
			// With no user, the stored picture is removed so that the next account does not show
			// it; the layout keeps the background it already had.
			FileUtils.deleteFiles(dstPath);
		} else if (fileutile.isFileExist(dstPath)&&!Util.isEmpty(userName)  ) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, so a 1080x1920
			// picture needs about 4.1 MB rather than 8.3 MB, at the cost of any alpha channel.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;   
			opt.inPurgeable = true; 
			opt.inInputShareable = true;  
			try {
				// If the file disappears between the existence check and this open, the
				// FileNotFoundException is caught below and the background is left unchanged.
				Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(dstPath), null, opt);
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				professionalservicesframelayout.setBackgroundDrawable(bd);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	/** 
	   * 将Bitmap对象转换为Drawable对象 
	   * 
	   */  
	  public static Drawable convertBitmap2Drawable(Bitmap bitmap) { 
	    // Static and independent of the fragment's state; the background step builds its
	    // BitmapDrawable inline instead of calling this method.
	    return new BitmapDrawable(bitmap); 
	  }

	/**
	 * Splits a comma-separated string into a list, and a null input gives null rather than an
	 * empty list. String.split drops trailing empty pieces, so "a,b," yields [a, b] while "a,,b"
	 * yields [a, , b].
	 */
	private ArrayList<String> getquxianlist(String value) {
		ArrayList<String> quxianlist;
		if (value == null) {
			quxianlist = null;
		} else {
			quxianlist = new ArrayList<String>();
			String[] parts = value.split(",");
			for (int i = 0; i < parts.length; i++) {
				quxianlist.add(parts[i]);
			}
		}
		return quxianlist;
	}

	/**
	 * Returns true on the first entry that equals value once that entry is trimmed. The value
	 * itself is not trimmed, so with entries [" b"] a search for "b" matches but a search for " b"
	 * does not. A null list gives false.
	 */
	private boolean isexistsStr(ArrayList<String> langs, String value) {
		boolean isexist;
		if (langs != null) {
			for (int i = 0; i < langs.size(); i++) {

				if ((langs.get(i).trim()).equals(value) == true) {
					isexist = true;
					return isexist;
				}
			}
			isexist = false;
		} else {
			isexist = false;
		}
		return isexist;
	}

	@Override
	public void onClick(View v) {
		// Both preference values are re-read on every click, so the current login state is the one
		// used.
		userName = spu.getSPValue("userName", "")
				.toString();
		function = spu.getSPValue("function", "")
				.toString();
		getquxianlist(function);
		Bundle bundle = new Bundle();
		Button btn = (Button) v;
		// Every case that passes this bundle hands over the pressed button's label as the title
		// and onepic set to 0.
		bundle.putString("title", btn.getText().toString());
		bundle.putInt("onepic", 0);
		switch (v.getId()) {



		case R.id.fra_product_item1:
				getBaseAct()
						.startUpAct(getActivity(), CloudPicAct.class, false,bundle);

			break;
		case R.id.fra_product_item2:
			

				getBaseAct().startUpAct(getActivity(), RadarPicAct.class,false, bundle);

			break;
		case R.id.fra_product_item3:
				// Cases 3 and 5 pass null instead of the bundle, so those screens receive neither
				// the title nor onepic.
				getBaseAct().startUpAct(getActivity(),
						ReDaiQiXuanAct.class, false, null);
			break;
		case R.id.fra_product_item4:
			getBaseAct().startUpAct(getActivity(), IslandWeatherAct2.class,
					false, bundle);
			//海岛气象
			break;
		case R.id.fra_product_item5:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), LightingPositionAct.class,
					false, null);
			//闪电定位
			break;
		case R.id.fra_product_item6:
			bundle.putString("title", btn.getText().toString());
			Log.i("aa", "juece");
			getBaseAct().startUpAct(getActivity(), JuecefuwuAct.class, false, bundle);
			//决策服务
			break;
		case R.id.fra_product_item7:
			
				bundle.putString("title", btn.getText().toString());
				getBaseAct().startUpAct(getActivity(),
						CurveRealStationAct2.class, false, bundle);
			break;
		case R.id.fra_product_item8:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), ForecastProductsAct.class,
					false, bundle);
			//预报产品
			break;
	
			
		case R.id.fra_product_item9:
			bundle.putString("title", btn.getText().toString());
			Log.i("aa", "----yuce");
			getBaseAct().startUpAct(getActivity(), PredictionproductAct.class, false,bundle);
			//预测产品
			break;			
		case R.id.fra_product_item10:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), ShortimpendingAct.class, false, bundle);
			break;	
		case R.id.fra_product_item11:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), WarningAct.class, false, bundle);
			break;
	


		case R.id.fra_product_item12:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), AffectionCityManagerAct.class, false, bundle);
			break;
		case R.id.fra_product_item13:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), MarineWeatherAct.class,false, bundle);
			break;
		case R.id.fra_product_item14:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), LiveIndexOfAct.class,false, bundle);
			break;
		case R.id.fra_product_item15:
			bundle.putString("title", btn.getText().toString());
			getBaseAct().startUpAct(getActivity(), MeteScienceAct2.class,false, bundle);
			break;
		// Taps on any other view id do nothing.
		default:
			break;
		}
	}
	

}
