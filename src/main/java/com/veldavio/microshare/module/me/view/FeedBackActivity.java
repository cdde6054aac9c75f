/*
 * Sets up the feedback screen. onCreate sets the activity_feedback layout. initViews sets the
 * title, shows a back button with its icon, colours the status bar yellow and underlines the email
 * text. The screen has no presenter and loads no data.
 */
package com.veldavio.microshare.module.me.view;

import android.graphics.Paint;
import android.os.Bundle;
import android.widget.TextView;

import app.core.base.mvp.presenter.BasePresenter;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

public class FeedBackActivity extends BaseActivity {

    public TextView emailView;

    @Override
    public void initViews() {
        setTitle(getString(R.string.me_feedback));
        this.setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        emailView = (TextView) findViewById(R.id.tvFeedBackEmail);
        // setFlags replaces the paint's whole flag set with the underline flag alone, rather than
        // adding it to the flags already set.
        emailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    @Override
    public BasePresenter createPresenter() {
        // Returning null means the base class gets no presenter for this screen.
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

    }
}
