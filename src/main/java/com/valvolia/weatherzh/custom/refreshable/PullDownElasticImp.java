/*
 * Builds the header for PullDownScrollView by inflating refresh_top_item and measuring it at once,
 * so its height is known before it is attached. The scroll view then drives it through
 * changeElasticState and the arrow animation calls. Each state sets the arrow, the spinner and the
 * hint text together, so one call is enough to switch the whole header.
 */
package com.valvolia.weatherzh.custom.refreshable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvolia.weatherzh_pro.R;

/**
 * The pull-down header from refresh_top_item: an arrow or a spinner, the hint and the last update
 * time.
 */
public class PullDownElasticImp implements IPullDownElastic {
	private View refreshTopView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private Context mContext;

	public PullDownElasticImp(Context context) {
		mContext = context;
		// Inflating with a null root drops the layout's own root parameters, which is why they are
		// set by hand just below.
		refreshTopView = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, null);
		arrowImageView = (ImageView) refreshTopView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) refreshTopView.findViewById(R.id.head_progressBar);
		tipsTextview = (TextView) refreshTopView.findViewById(R.id.refresh_hint);
		lastUpdatedTextView = (TextView) refreshTopView.findViewById(R.id.refresh_time);
		refreshTopView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring with UNSPECIFIED in both directions gives the header's natural height.
		// getElasticHeight returns that measured height, and setPullDownElastic uses it to size
		// the header and hide it.
		refreshTopView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	@Override
	public View getElasticLayout() {
		return refreshTopView;
	}

	@Override
	public int getElasticHeight() {
		return refreshTopView.getMeasuredHeight();
	}

	@Override
	public void showArrow(int visibility) {
		arrowImageView.setVisibility(visibility);
	}

	@Override
	public void startAnimation(Animation animation) {
		arrowImageView.startAnimation(animation);
	}

	@Override
	public void clearAnimation() {
		arrowImageView.clearAnimation();
	}

	@Override
	public void showProgressBar(int visibility) {
		progressBar.setVisibility(visibility);
	}

	@Override
	public void setTips(String tips) {
		tipsTextview.setText(tips);
	}

	@Override
	public void showLastUpdate(int visibility) {
		lastUpdatedTextView.setVisibility(visibility);
	}

	@Override
	public void setLastUpdateText(String text) {
		lastUpdatedTextView.setText(text);
	}

	/**
	 * isForward is not read here. The arrow's rotation comes from the animations the caller starts
	 * through startAnimation.
	 */
	@Override
	public void changeElasticState(int state, boolean isForward) {
		switch (state) {
		case RELEASE_To_REFRESH:
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			setTips(mContext.getString(R.string.refresh_release_text));
			break;
		// Pulling and the resting state share the pull-down hint. They differ only in the arrow
		// rotation that the caller applies.
		case PULL_To_REFRESH:
		case DONE:
			showArrow(View.VISIBLE);
			showProgressBar(View.GONE);
			setTips(mContext.getString(R.string.refresh_down_text));
			break;
		case REFRESHING:
			// The rotations keep their end angle (fill-after), so clearing them here means the
			// arrow is unrotated the next time it is shown.
			clearAnimation();
			showArrow(View.GONE);
			showProgressBar(View.VISIBLE);
			setTips("正在刷新...");
			break;
		}
	}
}
