/*
 * Shows the marine weather screen: a ViewPager holding a single MarineWeatherFHFrag and, when the
 * login screen has downloaded bg1.png, that image as the background of linear_hytqcc. onCreate
 * sets the title and back button, builds the pager in initView, then loads the background in
 * initBgImage.
 */
package com.valvolia.weatherzh;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvolia.weather.adapter.FragmentViewPagerAdapter;
import com.valvolia.weatherzh.fragment.MarineWeatherFHFrag;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MarineWeatherAct extends BaseActivity{
	private ViewPager vp_marine;          
	private List<Fragment> fragments;     //装fragment的集合
	private ImageView marineimage;
	private TextView tv_title;//标题
	private FragmentViewPagerAdapter mTabPagerAdapter;  //适配器
	private LinearLayout linear_hytqcc;
	private FileUtils fileutile = new FileUtils();
	/**
	 * The same path LoginActpro downloads the background image to.
	 */
	private String dstPath = fileutile.getExternal() + "bg1.png";// 需要读的文件位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.act_marineweather);
        setTitleText("海洋天气");
        backBtn("");
        initView();
        initBgImage();
    }
	/**
	 * 初始化背景
	 */
	private void initBgImage() {
		linear_hytqcc=(LinearLayout) findViewById(R.id.linear_hytqcc);
		// When the file is absent, the layout keeps its default background.
		if(fileutile.isFileExist(dstPath)){
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888, so a 1080x1920
			// image takes about 4 MB instead of 8 MB.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// 读取背景图片
			Bitmap bitmap;
			try {
				FileInputStream is = new FileInputStream(dstPath);
				// decodeStream returns null for data it cannot decode, in which case a drawable is
				// built from that null bitmap.
				bitmap = BitmapFactory.decodeStream(is,null, opt);
				is.close();
				BitmapDrawable bd=new BitmapDrawable(bitmap);//新建一个bitmapdrawable
				linear_hytqcc.setBackgroundDrawable(bd); //设置layout的背景
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
	}
	@Override
	protected void initView() {
		marineimage=(ImageView) findViewById(R.id.marineimage);
		vp_marine=(ViewPager) findViewById(R.id.vp_marine);
		fragments=new ArrayList<Fragment>();
		
		fragments.add(new MarineWeatherFHFrag());
		mTabPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), vp_marine, fragments);
	    vp_marine.setAdapter(mTabPagerAdapter);//填充
	    // All three page callbacks are empty, so page changes cause no extra work here.
	    vp_marine.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {		}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {	}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
}
