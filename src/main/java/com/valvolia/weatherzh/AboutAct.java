/*
 * Shows the static about screen by loading its layout, setting the title text and enabling the
 * back button; initView adds nothing.
 */
package com.valvolia.weatherzh;

import android.os.Bundle;

import com.valvolia.weatherzh_pro.R;

/**
 * 关于-activity
 * <p>
 */
public class AboutAct extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
        setTitleText("关于");
        backBtn("");
    }

    @Override
    protected void initView() {

    }
}
