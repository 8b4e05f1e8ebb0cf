/*
 * Logs a user in against the login service and, on success, saves the returned profile in the
 * "userInfo" preferences and opens WelcomeAct. onCreate skips the form when a userName is already
 * saved, and only the handler's success branch in this file saves one. The login button validates
 * input and calls login(), which runs postLogin on a background thread. postLogin is given the
 * handler and reports through it: what 0 carries the user JSON in obj, and any other value shows a
 * failure toast. One second after success, the handler saves profile fields and may start a
 * background image download to the shared bg1.png path.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.bean.User;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

public class LoginActpro extends BaseActivity {
	private EditText mUserNameEt;
	private EditText mPwd;
	private ProgressDialog pd;
	private SharedPreferencesUtil spu;
	private User user = new User();
	FileUtils fileutile = new FileUtils();
	/**
	 * Download target for the background image; MarineWeatherAct builds the same path to read it.
	 */
	private String dstPath = fileutile.getExternal() + "bg1.png";
	private Thread myDownloadThread;
	private String path = "";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// pd is assigned in login() before the request thread starts, so it exists whenever
			// that request posts back here.
			pd.dismiss();
			if (msg.what == 0) {
				final String userinfojsonstr = (String) msg.obj;
				// The Runnable runs about 1000 ms later on the thread that handles this message;
				// the saves after finish() still run in the same Runnable, because finish only
				// schedules the activity's end.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(LoginActpro.this,
								WelcomeAct.class);
						startActivity(intent);
						finish();
						// 登录成功保存信息
						spu.saveSPValue("userName", mUserNameEt.getText()
								.toString());
						spu.saveSPValue("userinfojsonstr", userinfojsonstr);
						// Replaces the empty User with the parsed profile, whose function, id,
						// unit, lat and lon are then stored as separate keys.
						user = JSONUtil.getUserInfo(userinfojsonstr);
						spu.saveSPValue("function", user.getFunction());
						spu.saveSPValue("id", user.getId());
						spu.saveSPValue("unit", user.getUnit());
						// 保存经纬度
						spu.saveSPValue("lat", user.getLat());
						spu.saveSPValue("lon", user.getLon());

						/**
						 * 下载背景图片
						 */
						path = user.getPath();
						// The extension check is case-sensitive for exactly two casings, so
						// "a.png" and "a.JPG" download but "a.Png" does not.
						if (path.endsWith(".png") || path.endsWith(".PNG")
								|| path.endsWith(".jpg") || path.endsWith(".JPG")) {
							startThread();
						}
					}
				}, 1000);
			} else {
				toastInfo("登录失败", 1);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_loginpro);
		spu = new SharedPreferencesUtil(this, "userInfo");
		initView();
		// A non-empty saved userName sends the user straight to WelcomeAct without showing the
		// login form.
		if (!spu.getSPValue("userName", "").toString().equals("")) {
			Intent intent = new Intent(LoginActpro.this, WelcomeAct.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Each call creates and starts a new thread, which keeps the network download off the main
	 * thread.
	 */
	private void startThread() {
		myDownloadThread = new Thread() {
			@Override
			public void run() {
				getHttpServiceImpl().downloadFileTodir(dstPath, path);
			}
		};// 初始化线程
		myDownloadThread.start();// 子线程开启下载操作
	}

	@Override
	protected void initView() {
		mUserNameEt = (EditText) getView(R.id.act_login_usernameEt);
		mPwd = (EditText) getView(R.id.act_login_pwdEt);
		Button mLoginBtn = (Button) getView(R.id.act_login_loginBtn);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is checked before the password, so only the first empty field gets
				// an error; the checks use the untrimmed text, while login() receives the trimmed
				// values.
				if (Util.isEmpty(mUserNameEt.getText().toString())) {
					mUserNameEt.setError("请输入用户名");
				} else if (Util.isEmpty(mPwd.getText().toString())) {
					mPwd.setError("请输入用户密码");
				} else {
					final String username = mUserNameEt.getText().toString()
							.trim();
					final String password = mPwd.getText().toString().trim();
					login(username, password);
				}
			}
		});

	}

	/**
	 * 登录
	 * 
	 * @param username
	 * @param password
	 */
	public void login(final String username, final String password) {
		// The dialog is shown before the thread starts and is dismissed in handleMessage, whatever
		// the result.
		pd = Util.customProgressDialog(getContext(), "正在登录...");
		new Thread() {
			@Override
			public void run() {
				super.run();
				getHttpServiceImpl()
						.postLogin(
								handler,
								Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/login",
								username, password);
			}
		}.start();
	}


	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		initPushSet();
		super.onResume();
	}

	SharedPreferencesUtil spu_push = null;

	private void initPushSet() {
		spu_push = new SharedPreferencesUtil(LoginActpro.this, "push_setting");
		// A missing preference counts as "on", so push stays enabled until another value is
		// stored; any other value stops push.
		if (spu_push.getSPValue("push_setting", "on").toString().equals("on")) {
			JPushInterface.onResume(this);
		} else {
			JPushInterface.stopPush(this);
		}
	}
}
