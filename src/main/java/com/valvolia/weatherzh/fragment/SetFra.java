/*
 * Settings page that shows the app version and the stored user name, keeps a push-notification
 * switch, and sends taps on its rows to user info, feedback, the update check, the about screen or
 * a share sheet. onCreate builds the package helper that initView needs for the version label, so
 * onCreate must run first. The push switch keeps its state in its own preferences file, separate
 * from the 'userInfo' file that the name comes from. One shared instance is created when the class
 * loads and is returned by getIntance.
 */
package com.valvolia.weatherzh.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.valvolia.weatherzh.AboutAct;
import com.valvolia.weatherzh.FeedBackAct;
import com.valvolia.weatherzh.UserInfoAct;
import com.valvolia.weatherzh.utils.PackageUtils;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.UpdateManager;
import com.valvolia.weatherzh_pro.R;

/**
 * 设置
 * 
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class SetFra extends BaseFragment implements View.OnClickListener {
	private static SetFra setFra = new SetFra();
	private PackageUtils utils;

	private TextView versioncodetext;
	String url = "";
	private SharedPreferencesUtil spu = null;
	TextView tv_username=null;
	ToggleButton tbtn_pushset =null;

	public static final SetFra getIntance() {
		return setFra;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		utils = new PackageUtils(getBaseAct());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fra_set, container, false);
		// On any API level above 9, the main thread's StrictMode policy is replaced before
		// initView runs with one that permits everything. The change stays in force for that
		// thread after this view has been built.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {  
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();  
		    StrictMode.setThreadPolicy(policy); 
		}
		initView(mView);
		setTitleText(mView, "设置");
		return mView;
	}

	/**
	 * 初始化按钮
	 * 
	 * @param mView
	 */
	@Override
	protected void initView(View mView) {
		versioncodetext = (TextView) getView(mView,
				R.id.fra_set_text_versioncode);
		// Shown after the label as "v" followed by the version name; for example, a version name
		// of 2.1 reads v2.1.
		versioncodetext.setText("当前的版本为：" + "v" + utils.getVersionName().toString());

		LinearLayout mCheckVersion = (LinearLayout) getView(mView,
				R.id.fra_set_checkVersion);
		mCheckVersion.setOnClickListener(this);
		LinearLayout lin_yijian = (LinearLayout) getView(mView,
				R.id.fra_set_yijianfan);
		LinearLayout lin_guanyu = (LinearLayout) getView(mView,
				R.id.fra_set_guanyu);
		LinearLayout userlogin = (LinearLayout) getView(mView,
				R.id.fra_set_userlogin);
		LinearLayout lin_share = (LinearLayout) getView(mView, R.id.fra_set_share);
		
		lin_share.setOnClickListener(this);
		lin_yijian.setOnClickListener(this);
		lin_guanyu.setOnClickListener(this);
		userlogin.setOnClickListener(this);
		initPushSetting(mView);


		tv_username=(TextView) getView(mView, R.id.tv_username);
		// When no name is stored, the row shows the login prompt text instead, so the same row
		// also serves as the way in to logging in.
		String userName=new SharedPreferencesUtil(getActivity(), "userInfo")
		.getSPValue("userName", "用户登陆").toString();
		tv_username.setText(userName);
	}
	
	private void initPushSetting(View mView) {
		spu = new SharedPreferencesUtil(getActivity(), "push_setting");
		// Any stored value other than exactly "on" leaves the switch unchecked, and when nothing
		// is stored the default "on" checks it.
		String onoff = spu.getSPValue("push_setting", "on").toString();
		tbtn_pushset = (ToggleButton) getView(mView, R.id.tbtn_pushset);
		if(onoff.equals("on"))
		{
			tbtn_pushset.setChecked(true);
		}
		else {
			tbtn_pushset.setChecked(false);
		}
		tbtn_pushset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A ToggleButton flips its state before it calls its click listener, so isChecked
				// here is already the new state. The preference is saved first, then push is
				// resumed or stopped to match.
				if( tbtn_pushset.isChecked())
				{
					spu.saveSPValue("push_setting", "on");
					
					JPushInterface.resumePush(getActivity());
				}
				else
				{
					spu.saveSPValue("push_setting", "off");
					
					JPushInterface.stopPush(getActivity());
				}
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fra_set_userlogin:
			getBaseAct().startUpAct(getActivity(), UserInfoAct.class, false,
					null);
			break;
		case R.id.fra_set_yijianfan:
			getBaseAct().startUpAct(getActivity(), FeedBackAct.class, false,
					null);
			break;
		case R.id.fra_set_checkVersion:
			// A new UpdateManager is built on each tap.
			UpdateManager um = new UpdateManager(getBaseAct());
			um.checkUpdate();
			break;
		case R.id.fra_set_guanyu:
			getBaseAct().startUpAct(getActivity(), AboutAct.class, false, null);
			break;
		case R.id.fra_set_share:
			onClickShare();
			break;
		default:
			break;
		}
	}

	
	// Offers a plain-text share of a download link through the system chooser, with a fixed
	// subject and chooser title.
	public void onClickShare() {          
  	    
	     Intent intent = new Intent(Intent.ACTION_SEND);   
	     intent.setType("text/*");	
	     intent.putExtra(Intent.EXTRA_SUBJECT, "分享");     
	     intent.putExtra(Intent.EXTRA_TEXT, "http://203.0.113.10:8989/files/version/weatherZh_pro.apk");
	     // NEW_TASK is set on the inner send intent, and the chooser that wraps it is started from
	     // this fragment.
	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     
	     startActivity(Intent.createChooser(intent, "示例天气应用"));  
	    
	}

	
}
