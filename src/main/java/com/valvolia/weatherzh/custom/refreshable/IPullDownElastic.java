/*
 * Contract for the header view of a pull-down refresh: four state constants, plus methods to set
 * the tip and update-time text, toggle the progress, time and arrow visibility, change state, and
 * animate.
 */
package com.valvolia.weatherzh.custom.refreshable;

import android.view.View;
import android.view.animation.Animation;

public interface IPullDownElastic {
	public static final int RELEASE_To_REFRESH = 0;
	public static final int PULL_To_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int DONE = 3;
	
	public void setTips(String releaseTips);
	public void setLastUpdateText(String lastupdate);
	public void showProgressBar(int visibility);
	public void showLastUpdate(int visibility);
	public void showArrow(int visitbility);
	public void clearAnimation();
	public void changeElasticState(int state,boolean isForward);//change state
	public View getElasticLayout();
	public int getElasticHeight();
	public void startAnimation(Animation animation);
}
