/*
 * checkUpdate sends the version request. versionHandler compares the reply with the installed
 * versionCode and may open the notice dialog. Choosing download calls showDownloadDialog, which
 * starts a worker thread that writes the APK to mSavePath. The thread reports to progressHandler:
 * what 1 updates the progress bar, and DOWNLOAD_FINISH dismisses the dialog and starts installApk.
 * Both handlers are created with the no-argument Handler constructor, so they bind to the looper
 * of the thread that constructs this object.
 */
package com.valvolia.weatherzh.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valvolia.weather.image.utils.Consants;
import com.valvolia.weather.service.HttpServiceImpl;
import com.valvolia.weatherzh_pro.R;

import java.io.File;

/**
 * Asks the server for the latest version. Its "data" is {"versionCode":int,"versionName":string,
 * "url":apk address}. A higher versionCode than the installed one offers the download, which is
 * shown in a progress dialog and then handed to the package installer.
 */
@SuppressLint("HandlerLeak")
public class UpdateManager {
	/**
	 * Sent by the download thread; what 1 is the progress message.
	 */
	private static final int DOWNLOAD_FINISH = 2;
	private Context mContext;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private String mSavePath;
	private Thread mDownloadThread;
	/**
	 * Set only by the dialog's cancel button, and checked after the download call returns.
	 */
	private boolean cancelUpdate = false;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void checkUpdate() {
		new HttpServiceImpl().getVersion(versionHandler, Consants.WEB_URL_CLIENT_UPDATE);
	}

	private Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// getDataMessage gives what 0 with the "data" text on success, and no obj when the
			// reply could not be read.
			if (msg.what == 0 && msg.obj != null) {
				// A versionCode that is not an integer makes parseInt throw here.
				int serverCode = Integer.parseInt(JSONUtil.getRequest(msg.obj, "versionCode"));
				// An update is offered only when the server's code is strictly greater, so an
				// equal code counts as up to date.
				if (serverCode > new PackageUtils(mContext).getVersionCode()) {
					showNoticeDialog(JSONUtil.getRequest(msg.obj, "versionName"),
							JSONUtil.getRequest(msg.obj, "url"));
				} else {
					Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "检查更新失败,请检查你的网络...", Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // arg1 bytes written of arg2
				// The maximum is set again on every progress message from arg2, so the bar follows
				// whatever total the download reports.
				mProgress.setMax(msg.arg2);
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				// The dialog is dismissed before the install intent starts.
				mDownloadDialog.dismiss();
				installApk();
				break;
			}
		}
	};

	private void showNoticeDialog(String versionName, final String url) {
		new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage("发现新版本 v" + versionName + "，是否下载更新？")
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(url);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog(final String url) {
		// mProgress must be set here before the thread starts, because progress messages update
		// it.
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_prgress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.pb_update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载").setView(v)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// downloadFileTodirPro stops at its next read once interrupted.
						cancelUpdate = true;
						mDownloadThread.interrupt();
					}
				}).create();
		// Only the cancel button closes this dialog, so the cancel path always sets the flag.
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		// The APK goes into the external weatherzh folder that FileUtils builds; installApk reads
		// the same path.
		mSavePath = new FileUtils().getExternal() + "weatherZh_pro.apk";
		mDownloadThread = new Thread() {
			@Override
			public void run() {
				new HttpServiceImpl().downloadFileTodirPro(mSavePath, url, progressHandler);
				// After a cancel, the finish message is not sent, so no install is started.
				if (!cancelUpdate) {
					progressHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			}
		};
		mDownloadThread.start();
	}

	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mSavePath)),
				"application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
