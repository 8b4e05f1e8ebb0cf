/*
 * Sorts the typhoon detail list in place by RedaiqxDetailItemBean's compareTo order and returns
 * the same ArrayList; equal items keep their order.
 */
package com.valvolia.weatherzh.utils;

import com.valvolia.weatherzh.bean.RedaiqxDetailItemBean;

import java.util.ArrayList;
import java.util.Collections;

//热带气象-台风详情排序
public class RedaiqxDetailSort {

	public static ArrayList<RedaiqxDetailItemBean> getlistRedaiqxDetail(ArrayList<RedaiqxDetailItemBean> mRedaiqxDetaillist) {
		Collections.sort(mRedaiqxDetaillist); 
		return mRedaiqxDetaillist;
	}

}
