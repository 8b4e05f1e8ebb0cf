/*
 * Lets the signed-in user change their password. onCreate reads the user id from the "userInfo"
 * preferences before initView wires the button. On a tap, the button checks the old, new and
 * repeated fields in that order and stops with a toast at the first empty one, or when the two new
 * entries differ. changePassword shows a progress dialog and calls the shared HTTP service on a
 * background thread. The service reports back through handler, which closes the dialog and shows
 * the outcome; a what of 0 means success.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

/**
 * 修改密码
 */
public class PasswordAct extends BaseActivity {
	private EditText et_originpassword;
	private EditText et_newpassword1;
	private EditText et_newpassword2;// 两次输入的新密码
	private Button btn_changepassword;

	private int userid;
	private SharedPreferencesUtil spu;
	private ProgressDialog pd;
 

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.act_password);
		
		spu = new SharedPreferencesUtil(this, "userInfo");
		// The default 0 is used when no id is saved. The stored value is turned into text and
		// parsed, so a stored 42 becomes the int 42.
		userid = Integer
				.parseInt(spu.getSPValue("id", 0).toString());
		initView();
		backBtn("");
		setTitleText("更改密码");

	}

	protected void initView() {

		et_originpassword = (EditText) findViewById(R.id.et_originpassword);
		et_newpassword1 = (EditText) findViewById(R.id.et_newpassword1);
		et_newpassword2 = (EditText) findViewById(R.id.et_newpassword2);
		btn_changepassword = (Button) findViewById(R.id.btn_changepassword);

		btn_changepassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String originpassword = et_originpassword.getText().toString();
				String newpassword1 = et_newpassword1.getText().toString();
				String newpassword2 = et_newpassword2.getText().toString();
				// Checks run in field order, so only the first empty field is reported.
				if (originpassword.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入原密码!", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (newpassword1.equals("")) {
					Toast.makeText(getApplicationContext(), "请输入新密码!", Toast.LENGTH_LONG)
							.show();
					return;
				} else if (newpassword2.equals("")) {
					Toast.makeText(getApplicationContext(), "请重复输入新密码!",
							Toast.LENGTH_LONG).show();
					return;
				} else {
					// 再次确认两次新密码输入一致
					if (newpassword2.equals(newpassword1)) {
						// The user id is sent as text. newpassword2 equals newpassword1 at this
						// point, so sending either gives the same result.
						changePassword(userid+"",originpassword,newpassword2);
					} else {
						Toast.makeText(getApplicationContext(), "两次密码输入不一致",
								Toast.LENGTH_LONG).show();
					}
				}

			}

		});

	}
	/**
	 * 更改密码
	 * @param userid
	 * @param originpassword
	 * @param newpassword
	 */
	public void changePassword(String userid,String originpassword,String newpassword){
		// The dialog must exist before the thread starts, because handler dismisses it when the
		// reply arrives.
		pd=Util.customProgressDialog(getContext(), "请等待...");
		 // The network call runs off the UI thread. handler was created on the main thread with
		 // the activity, so its dialog and toast work happens there.
		 new Thread(){
				public void run() {
					super.run();
				 // The endpoint is built from Consants.server(...) plus the update path, and the
				 // service posts its result to handler.
				 getHttpServiceImpl().changePassword(handler,Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/updatePW",  userid, originpassword, newpassword);
				}
		 }.start();	
	}
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			pd.dismiss();
			if (msg.what == 0) {
				// On success, the saved "userName" entry in the "userInfo" preferences is cleared.
				spu.saveSPValue("userName", "");
				Toast.makeText(getApplicationContext(), "密码修改成功~!",Toast.LENGTH_LONG).show();
			} else {
				
				Toast.makeText(getApplicationContext(), "操作不成功!",Toast.LENGTH_LONG).show();
			}

		}
	};

}
