/*
 * Shows the life-index list. It requests index data, parses and sorts it into LiveIndexOf items,
 * and binds them to a ListView through LiveIndexOfActAdapter. Each request shows a progress dialog
 * that the handler dismisses. A failed response hides the list and shows a refresh button that
 * repeats the request; a success does the reverse and shows the publish time of the first sorted
 * entry.
 */
package com.valvolia.weatherzh;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.adapter.LiveIndexOfActAdapter;
import com.valvolia.weatherzh.bean.LiveIndexOf;
import com.valvolia.weatherzh.utils.AreaWeatherSort;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.JSONUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 左边菜单生活指数界面
 */
public class LiveIndexOfAct extends BaseActivity {
	private ProgressDialog pd = null;// 进度条
	private RelativeLayout rela_shzscc;
	private List<LiveIndexOf> liveIndexOflist = null;
	private ListView listview = null;
	private TextView refreshTimeTv = null;// 刷新时间
	private Button refreshBtn = null;// 刷新按钮
	private FileUtils fileutile = new  FileUtils();
	/** 自定义背景图片路径*/
	private String dstPath = fileutile.getExternal()  + "bg1.png";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_liveindexof);
		setTitleText("生活指数");
		backBtn("");
		initView();
		initBgImage();
		getLiveIndexOfData();
	}

	private  void initBgImage(){
		rela_shzscc = (RelativeLayout) findViewById(R.id.rela_shzscc);
		//判断背景图片是否存在
			if(fileutile.isFileExist(dstPath)){
				BitmapFactory.Options opt = new BitmapFactory.Options();    
				// RGB_565 halves pixel memory compared with the four-byte default, and the
				// purgeable and shareable options let the system reclaim the pixel data.
				opt.inPreferredConfig = Bitmap.Config.RGB_565; 
				opt.inPurgeable = true;    
				opt.inInputShareable = true;  
				FileInputStream is;
				try {
					is = new FileInputStream(dstPath);
				    Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt); 
				    is.close();
				    BitmapDrawable bd = new BitmapDrawable(bitmap);
				    rela_shzscc.setBackgroundDrawable(bd);
				} catch (IOException e) {
					// A failure is only logged, and the layout keeps its default background.
					e.printStackTrace();
				}
			}
	}
	
	@Override
	protected void initView() {
		refreshTimeTv = (TextView) this.getView(R.id.act_liveindexof_refreshTime);
		listview = (ListView) findViewById(R.id.listView1);
		refreshBtn = (Button) this.getView(R.id.act_liveIndexOf_refreshBtn);
		//刷新
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getLiveIndexOfData();
			}
		});
	}
	
	/**
	 * 获取生活指数数据
	 */
	private void getLiveIndexOfData(){
		//进度条
		 pd = Util.customProgressDialog(this, "正在获取生活指数...");
		// Each call creates a new dialog and replaces pd. The handler receives message 0 with the
		// response text, or message 1.
		getHttpServiceImpl().getLiveIndexOf(liveIndexOfDataHandler, Consants.server("http://203.0.113.10:8089") + "/zh-services/resources/leftIndex");
	}
	
	// 生活指数
	private Handler liveIndexOfDataHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first, so the dialog closes for both outcomes.
			pd.dismiss();
			switch (msg.what) {
			case 0:
				refreshBtn.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				if (liveIndexOflist == null) {
					liveIndexOflist = new ArrayList<LiveIndexOf>();
				}
				// 解析
				liveIndexOflist = JSONUtil.getLiveIndexOf(msg.obj.toString());
				// 排序
				AreaWeatherSort.getlistLiveIndexOf(liveIndexOflist);
				// Sorting happens before the adapter is built, so both the list order and the
				// entry used for the publish time follow that sort.
				LiveIndexOfActAdapter adapter = new LiveIndexOfActAdapter(liveIndexOflist,
						LiveIndexOfAct.this); //适配器
				listview.setAdapter(adapter);
				// Reads the first entry, so the parsed list must hold at least one item. The time
				// is shown only when it is non-empty.
				if (!Util.isEmpty(liveIndexOflist.get(0).getPublishTime())) {
					//刷新时间
					refreshTimeTv.setText("发布时间："+ liveIndexOflist.get(0).getPublishTime());
				}
				break;
			case 1:
				toastInfo("暂无数据", 0);
				// Hides the list from the previous load and offers a retry through the refresh
				// button.
				listview.setVisibility(View.GONE);
				refreshBtn.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
}
