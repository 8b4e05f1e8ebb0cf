/*
 * Feedback screen: the submit button checks for non-empty text, shows a progress dialog and sends
 * the text with the device IMEI on a background thread. The shared handler dismisses the dialog
 * and shows a success or failure toast. The list icon opens the record of earlier feedback.
 */
package com.valvolia.weatherzh;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weatherzh.utils.PhoneUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

/**
 * 意见反馈
 * 
 */
@SuppressLint("HandlerLeak")
public class FeedBackAct extends BaseActivity implements View.OnClickListener {

	EditText act_feedback_contentsEt = null;
	private Handler handler;
	private ProgressDialog pd;
	private ImageView iv_feedbacklist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_feedback);

		setTitleText("意见反馈");
		backBtn("");

		initView();
	}

	@Override
	protected void initView() {
		Button mSubmit = (Button) getView(R.id.act_feedback_submitBtn);
		act_feedback_contentsEt = (EditText) getView(R.id.act_feedback_contentsEt);
		iv_feedbacklist = (ImageView)getView(R.id.iv_feedbacklist);
		iv_feedbacklist.setVisibility(View.VISIBLE);
		iv_feedbacklist.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
		// Created before any submission so the background request has a target; msg.what 0 means
		// success and any other value failure.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				// pd is assigned in onClick before feedback starts, so it exists when the reply
				// arrives.
				pd.dismiss();
				if (msg.what == 0) {
					toastInfo("提交成功", 0);
				} else {
					toastInfo("提交失败", 0);
				}

			}

		};

	}

	/**
	 * 反馈
	 * 
	 * @param content
	 * @param user
	 */
	public void feedback(final String content, final String user) {

		// The request runs off the main thread; its outcome reaches the UI only through handler.
		new Thread() {

			public void run() {
				super.run();
				getHttpServiceImpl().feedBack(handler,
						Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/tickling", content, user);

			}

		}.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.act_feedback_submitBtn:
			// Empty input is rejected before a dialog is created, so no dialog is left waiting for
			// a reply.
			if (Util.isEmpty(act_feedback_contentsEt.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入反馈信息",
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			pd = Util.customProgressDialog(getContext(), "反馈提交中，请稍后...");
			// The IMEI is sent as the user id of the feedback.
			String id = PhoneUtil.getImei();
			String content = act_feedback_contentsEt.getText().toString();
			feedback(content, id);
			break;
			// Opens the list of earlier feedback without touching the form.
			case R.id.iv_feedbacklist:
				Intent intent = new Intent(this, FeedbackRecordActivity.class);
				startActivity(intent);
			break;	
		}
	}

}
