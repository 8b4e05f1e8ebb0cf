/*
 * Base for the app's fragments: getBaseAct yields the host as a BaseActivity, and the title
 * helpers fill a title bar found inside the view passed to them.
 */
package com.valvolia.weatherzh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvolia.weatherzh.BaseActivity;
import com.valvolia.weatherzh.utils.Util;
import com.valvolia.weatherzh_pro.R;

public abstract class BaseFragment extends Fragment {
	private BaseActivity ba;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Falls back to casting getActivity(), so the host activity has to be a BaseActivity.
	 */
	public BaseActivity getBaseAct() {
		if (!Util.isEmpty(ba)) {
			return ba;
		} else {
			return (BaseActivity) getActivity();
		}
	}

	protected abstract void initView(View mView);
	public View getView(View mView, int id) {
		return mView.findViewById(id);
	}

	/*
	 * setting fragment's title
	 */
	public void setTitleText(View mView, String text) {
		TextView mTitleTv = (TextView) mView
				.findViewById(R.id.title_bar_style1_titleTv);
		mTitleTv.setText(text);
		mTitleTv.setVisibility(View.VISIBLE);
	}
	
	/*
	 * set up the back button of the title bar
	 */
	public void backBtn(View mView,Fragment f,String text) {
		Button mBackBtn=(Button)mView.findViewById(R.id.title_bar_style1_backBtn);
		mBackBtn.setText(text);
		// A click calls backStack and then clearFragment on the host, in that order.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View V) {
				getBaseAct().backStack();
				getBaseAct().clearFragment();
			}
		});
	}
}
