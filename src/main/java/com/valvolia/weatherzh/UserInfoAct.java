/*
 * Shows the user's name and unit from the "userInfo" preferences, and offers password change and
 * logout. onCreate opens the preferences, lays out the view, binds the buttons and TextViews in
 * initView, and then fills the two text fields. initView must run before initUserInfo because
 * initUserInfo writes to the TextViews that initView looks up.
 */
package com.valvolia.weatherzh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvolia.weatherzh.bean.User;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh_pro.R;

public class UserInfoAct extends BaseActivity {

	private User user = new User();
	private Button act_login_loginoutBtn;// 注销按钮
	private Button btn_changepassword;// 修改密码按钮
	private TextView tv_username;
	private TextView tv_unit;
	private SharedPreferencesUtil spu;
	private FileUtils fileutile = new FileUtils();
	private String dstPath = fileutile.getExternal() + "bg1.png";
	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userinfo);
		// 获取文件
		spu = new SharedPreferencesUtil(UserInfoAct.this, "userInfo");
		// 设置界面Title
		setTitleText("用户信息");
		backBtn("");
		initView();
		initUserInfo();
	}

	/**
	 * 初始化用户数据
	 */
	private void initUserInfo() {
		// The same "userInfo" store is opened again, so the text shows whatever is saved right
		// now; a missing key shows the placeholder text instead.
		spu = new SharedPreferencesUtil(UserInfoAct.this, "userInfo");
		tv_username.setText(spu.getSPValue("userName", "暂无信息").toString());
		tv_unit.setText(spu.getSPValue("unit", "暂无信息").toString());
	}

	/**
	 * 初始化界面
	 * 
	 * @Title: initView
	 * @return void 返回类型
	 */
	protected void initView() {
		btn_changepassword = (Button) getView(R.id.btn_changepassword);
		act_login_loginoutBtn = (Button) getView(R.id.act_login_loginoutBtn);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_username = (TextView) findViewById(R.id.tv_username);

		// 点击修改密码监听器
		btn_changepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoAct.this, PasswordAct.class);
				startActivity(intent);
			}
		});
		// 注销按钮监听器
		act_login_loginoutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除文件存储的用户名
				spu.saveSPValue("userName", "");
				// Only userName is overwritten, and other keys in the store such as unit stay
				// saved. The activity closes before the login screen opens, so Back from login
				// does not return to this screen.
				UserInfoAct.this.finish();
				Intent intent = new Intent(UserInfoAct.this, LoginActpro.class);
				startActivity(intent);
			}
		});

	}

}
