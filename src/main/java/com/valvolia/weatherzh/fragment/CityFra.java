/*
 * City picker with a grid of hot cities and an auto-complete box. Both paths look up the city's
 * scode in tbl_all_city by name, pass name and code to the host through OnSelectCityCallBack, and
 * leave through backFragment. onCreate opens the SQLite file, copying it from a raw resource the
 * first time, then loads every name on a worker thread into cityList, which the suggestion adapter
 * wraps. onDestroy closes the database.
 */
package com.valvolia.weatherzh.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.valvolia.weather.image.utils.OnSelectCityCallBack;
import com.valvolia.weatherzh.utils.FileUtils;
import com.valvolia.weatherzh.utils.SharedPreferencesUtil;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择界面：热门城市网格和城市名自动补全。
 */
public class CityFra extends BaseFragment {
	private AutoCompleteTextView autoTv;
	private LinearLayout rela_yjxhcc;
	private GridView gridView;
	private String[] citys = null;
	private SharedPreferencesUtil spu = null;
	private SQLiteDatabase db = null;
	/**
	 * The suggestion adapter wraps this list; cityHandler adds to it on the main thread once
	 * loading ends.
	 */
	private List<String> cityList = new ArrayList<String>();
	private List<String> proinceList = null;// 省名
	private OnSelectCityCallBack callBack;
	private ProgressDialog pd = null;
	private FileUtils fileutile =new FileUtils();
	/**
	 * Optional background image, applied only if the file exists.
	 */
	private String dstPath=fileutile.getExternal()+"bg1.png";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The grid click handler indexes this array by position, so its order is the order shown.
		citys = new String[] { "北京", "上海", "深圳", "东莞", "武汉", "重庆", "香港", "澳门",
				"成都", "西安", "天津", "苏州", "杭州", "厦门", "长沙", "宁波", "昆明", "大连",
				"济南", "合肥", "无锡", "青岛", "南京", "广州", "沈阳", "长春", "佛山", "台北" };
		// openDataBase has to run before getCityList because the worker thread queries db.
		spu = getBaseAct().getPreferencesUtil();
		openDataBase();
		getCityList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fra_city, container, false);
		initView(mView);
		initBgImage(mView);
		setTitleText(mView, "选择城市");
		backBtn(mView,this, "");
		initData();
		return mView;
	}

	private void initBgImage(View mView) {
		rela_yjxhcc = (LinearLayout)mView.findViewById(R.id.rela_yjxhcc2);
		if (fileutile.isFileExist(dstPath)) {
			Bitmap bitmap;
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel instead of four, halving the background's memory
			// but dropping alpha.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			try {
				FileInputStream fis = new FileInputStream(dstPath);
				bitmap = BitmapFactory.decodeStream(fis, null, opt);
				fis.close();
				BitmapDrawable bd = new BitmapDrawable(bitmap);
				rela_yjxhcc.setBackgroundDrawable(bd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement OnSelectCityCallBack, or this cast throws
		// ClassCastException.
		callBack = (OnSelectCityCallBack) activity;
	}

	@Override
	protected void initView(View mView) {
		autoTv = (AutoCompleteTextView) getView(mView, R.id.fra_city_autoTv);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), R.layout.textview2, cityList);
		autoTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each text change reattaches the adapter, picking up names added to cityList
				// since the previous change.
				adapter.notifyDataSetChanged();
				autoTv.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged, so exactly "珠" or "珠海" leaves no
				// suggestions until the next change.
				if (autoTv.getText().toString().trim().equals("珠")) {
					autoTv.setAdapter(null);
				}
				if (autoTv.getText().toString().trim().equals("珠海")) {
					autoTv.setAdapter(null);
				}
			}
		});
		autoTv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Util.hideInput(getActivity());
				Cursor cursor = db.query("tbl_all_city", new String[] { "scode" },
						"name=?", new String[] { autoTv.getText().toString() },
						null, null, null);

				String cityCode = null;
				// With several matching rows the last scode wins; with none cityCode stays null
				// and is still passed to the callback.
				while (cursor.moveToNext()) {
					cityCode = cursor.getString(0);
				}
				callBack.onSelectItem(autoTv.getText().toString(), cityCode);
				cursor.close();
				getBaseAct().backFragment(CityFra.this);
			}
		});
		gridView = (GridView) getView(mView, R.id.fra_city_gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position maps straight onto citys because initData builds the grid adapter from
				// that same array.
				Cursor cursor = db.query("tbl_all_city", new String[] { "scode" },
						"name=?", new String[] { citys[position] }, null, null,
						null);

				String cityCode = null;
				while (cursor.moveToNext()) {
					cityCode = cursor.getString(0);
				}
				callBack.onSelectItem(citys[position], cityCode);
				cursor.close();
				getBaseAct().backFragment(CityFra.this);
			}
		});
	}

	private void initData() {
		ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.textview, citys);
		gridView.setAdapter(cityAdapter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// db is shared by the worker thread and both click handlers, so it stays open until the
		// fragment is destroyed.
		db.close();
	}

	// 打开数据库
	private void openDataBase() {
		String dataBasePath = "/data/data/com.valvolia.weatherzh_pro/files/jxqxj";
		String dataBaseFileName = "jxqxj.sqlite";
		String fileName = dataBasePath + "/" + dataBaseFileName;
		try {
			File dir = new File(dataBasePath);
			File fileTemp = new File(fileName);
			if (!dir.exists()) {
				// The target directory must exist before the copy opens a file inside it.
				dir.mkdirs();
			}
			if (!fileTemp.exists()) {
				// Copied under another name first, so only a complete copy is ever found here.
				File part = new File(fileName + ".part");
				try (InputStream is = this.getResources().openRawResource(
						R.raw.jxqxj);
						FileOutputStream fos = new FileOutputStream(part)) {
					byte[] buffer = new byte[10240];
					int count = 0;
					// Copies in 10240-byte chunks and stops once read returns 0 or -1.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				}
				part.renameTo(fileTemp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed copy leaves no file, so this open fails rather than create an empty database.
		db = SQLiteDatabase.openDatabase(fileName, null, SQLiteDatabase.OPEN_READWRITE);
	}

	private void getCityList() {
		// Dismissed by cityHandler when the worker's message arrives.
		pd = Util.customProgressDialog(getActivity(), "正在获取数据...");
		// The full city name list is read off the main thread, then handed to the handler, which
		// dismisses the progress dialog.
		new Thread() {
			public void run() {
				List<String> names = new ArrayList<String>();
				Cursor cursor = db.rawQuery("select name from tbl_all_city", null);
				while (cursor.moveToNext()) {
					names.add(cursor.getString(0));
				}
				cursor.close();
				cityHandler.obtainMessage(1, names).sendToTarget();
			}
		}.start();
	}

	// 用于获取城市列表的handler
	private Handler cityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message closes the dialog; message 1 brings the names into the list that the
			// suggestions adapter holds, on this thread.
			pd.dismiss();
			cityList.addAll((List<String>) msg.obj);
		}
	};
}
