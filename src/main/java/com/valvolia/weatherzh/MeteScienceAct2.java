/*
 * Shows a menu of fifteen topic buttons, and a tap on any of them opens MeteScienceAct2Item with
 * an integer type code. onCreate sets the layout, title and back button, paints an optional
 * background image from external storage, and then wires every button to this activity's onClick.
 * onClick maps the tapped button's id to a code from 0 to 14. It puts that code in a Bundle under
 * "type" and sends the Bundle as the "mybundle" extra, which MeteScienceAct2Item reads to pick an
 * HTML page. getData lists the topic titles in the same order as the codes.
 */
package com.valvolia.weatherzh;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 气象科普
 */
public class MeteScienceAct2 extends BaseActivity implements View.OnClickListener{

	/**
	 * Fifteen topic buttons, one for each type code. Each is looked up and given a listener in
	 * initView, and onClick maps each to its code.
	 */
	private Button act_mete_qhgk, act_mete_fyzsrdqx, act_mete_fyzsbytq,
			 act_mete_frzslbtq, act_mete_fyzslkq,
			act_mete_fyzsgwtq,  act_mete_fyzsqdwtq,
			 act_mete_fyzshmtq, act_mete_tfyq,
			act_mete_baoyuyujing,act_mete_dawuyujing,act_mete_xhdui,act_mete_fbtj,act_mete_yjdh,act_mete_fyzsqdltq;
	private LinearLayout linear_qxkpcc;
	private FileUtils fileutile = new FileUtils();
	/**
	 * Built once when the field is set, by adding the file name straight to whatever
	 * FileUtils.getExternal() returns.
	 */
	private String dstPath=fileutile.getExternal()+"bg1.png";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_metescience2);
		
		setTitleText("气象科普");
		backBtn("");
		initBgImage();
		initView();
	}

	private void initBgImage() {
		linear_qxkpcc = (LinearLayout) findViewById(R.id.linear_qxkpcc);
			// The image is decoded only when the file exists; otherwise the layout keeps the
			// background set in XML.
			if (fileutile.isFileExist(dstPath)) {					
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// RGB_565 stores two bytes per pixel instead of four, which halves the memory of a
				// full-screen background. For example, a 1080x1920 image takes about 4 MB instead
				// of 8 MB.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				// These two flags ask older Android releases to let the decoded pixels be dropped
				// and re-decoded from the input when memory runs short.
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				try {
					FileInputStream is = new FileInputStream(dstPath);
					Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
					// The stream is needed only while decoding, so it is closed straight after.
					is.close();
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					linear_qxkpcc.setBackgroundDrawable(bd);
				} catch (IOException e) {
					// A failure to open or close the file is only logged, and the screen keeps its
					// XML background.
					e.printStackTrace();
				}
			
		}
	}

	@Override
	protected void initView() {

		act_mete_qhgk = (Button) getView(R.id.act_mete_qhgk);
		act_mete_fyzsrdqx = (Button) getView(R.id.act_mete_fyzsrdqx);
		act_mete_fyzsbytq = (Button) getView(R.id.act_mete_fyzsbytq);
		act_mete_fyzsqdltq=(Button) getView(R.id.act_mete_fyzsqdltq);
		act_mete_frzslbtq = (Button) getView(R.id.act_mete_frzslbtq);
		act_mete_fyzslkq = (Button) getView(R.id.act_mete_fyzslkq);
		act_mete_fyzsgwtq = (Button) getView(R.id.act_mete_fyzsgwtq);
		act_mete_fyzsqdwtq = (Button) getView(R.id.act_mete_fyzsqdwtq);
		act_mete_fyzshmtq = (Button) getView(R.id.act_mete_fyzshmtq);
		act_mete_tfyq = (Button) getView(R.id.act_mete_tfyq);
	    act_mete_baoyuyujing=(Button)getView(R.id.act_mete_baoyuyujing);
	    act_mete_dawuyujing=(Button)getView(R.id.act_mete_dawuyujing);
	    act_mete_xhdui=(Button)getView(R.id.act_mete_xhdui);
	    act_mete_fbtj=(Button)getView(R.id.act_mete_fbtj);
	    act_mete_yjdh=(Button)getView(R.id.act_mete_yjdh);
		
		// All buttons share this activity as their listener, so onClick tells them apart by view
		// id.
		act_mete_qhgk.setOnClickListener(this);
		act_mete_fyzsrdqx.setOnClickListener(this);
		act_mete_fyzsbytq.setOnClickListener(this);
		act_mete_fyzsqdltq.setOnClickListener(this);
		act_mete_frzslbtq.setOnClickListener(this);

		act_mete_fyzslkq.setOnClickListener(this);
		act_mete_fyzsgwtq.setOnClickListener(this);
		act_mete_fyzsqdwtq.setOnClickListener(this);

		act_mete_fyzshmtq.setOnClickListener(this);
		act_mete_tfyq.setOnClickListener(this);
		act_mete_baoyuyujing.setOnClickListener(this);
		act_mete_dawuyujing.setOnClickListener(this);
		act_mete_xhdui.setOnClickListener(this);
		act_mete_fbtj.setOnClickListener(this);
		act_mete_yjdh.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// A new Intent and Bundle are made on every tap, so no code from an earlier tap carries
		// over.
		Intent intent = new Intent(MeteScienceAct2.this,
				MeteScienceAct2Item.class);
		Bundle bundle =new Bundle();
		bundle.remove("type");
		// The codes must stay in step with the qxkpN.html pages in MeteScienceAct2Item and with
		// the order in getData. For example, act_mete_tfyq gives 9, so the item screen loads
		// qxkp9.html.
		switch (v.getId()) {
		case R.id.act_mete_qhgk:
			bundle.putInt("type", 0);
			break;

		case R.id.act_mete_fyzsrdqx:
			bundle.putInt("type", 1);
			break;
		case R.id.act_mete_fyzsbytq:
			bundle.putInt("type", 2);
			break;
		case R.id.act_mete_fyzsqdltq:
			bundle.putInt("type", 3);
			break;
		case R.id.act_mete_frzslbtq:
			bundle.putInt("type", 4);
			break;
		case R.id.act_mete_fyzslkq:
			bundle.putInt("type", 5);
			break;


		case R.id.act_mete_fyzsgwtq:
			bundle.putInt("type", 6);
			break;
		case R.id.act_mete_fyzsqdwtq:
			bundle.putInt("type", 7);
			break;


		case R.id.act_mete_fyzshmtq:
			bundle.putInt("type", 8);
			break;

		case R.id.act_mete_tfyq:
			bundle.putInt("type", 9);
			break;
        case R.id.act_mete_baoyuyujing:
        	bundle.putInt("type", 10);
			break;
        case R.id.act_mete_dawuyujing:
			bundle.putInt("type", 11);
			break;
        case R.id.act_mete_xhdui:
			bundle.putInt("type", 12);
			break;
        case R.id.act_mete_fbtj:
			bundle.putInt("type", 13);
			break;
        case R.id.act_mete_yjdh:
			bundle.putInt("type", 14);
			break;

		// An unknown id leaves "type" unset. Bundle.getInt then returns 0 on the receiving side,
		// so the first page is shown.
		default:
			break;
		}
		// The code travels inside the nested "mybundle" Bundle, not as a top-level extra.
		intent.putExtra("mybundle", bundle);
		startActivity(intent);

	}
	

	/**
	 * Titles are listed by index to match the type codes; for example, index 9 is the typhoon
	 * warning signal topic.
	 */
	private List<String> getData() {
		List<String> list = new ArrayList<String>();
		list.add("珠海的气候概况");
		list.add("热带气旋（台风）天气介绍与防御知识");
		list.add("暴雨天气介绍与防御知识");
		list.add("强对流天气介绍与防御知识");
		list.add("雷暴天气介绍与防御知识");

		list.add("冷空气介绍与防御知识");
		list.add("高温天气介绍与防御知识");
		list.add("大雾天气介绍与防御知识");
		list.add("灰霾天气介绍与防御知识");
		list.add("台风预警信号");
		list.add("暴雨及雷暴预警信号");
		list.add("大雾与灰霾预警信号");
		list.add("珠港澳三地暴雨和热带气旋预警信号对比");
		list.add("发布途径");
		list.add("应急气象电话");
		return list;
	}

}
