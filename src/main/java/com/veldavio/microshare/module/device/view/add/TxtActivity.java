/*
 * Shows one of six help pages in a single text view. initViews reads an int index from the intent
 * and sets both the screen title and the body text from a matching pair of string resources. It
 * also configures the back button and the status bar colour. There is no presenter and no data
 * loading.
 */
package com.veldavio.microshare.module.device.view.add;

import android.os.Bundle;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;

public class TxtActivity extends BaseActivity{
    /**
     * Index of the help page to show. It defaults to 0.
     */
    public int position = 0 ;

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
    }

    @Override
    public void initViews() {
        // The extra key is spelled "postion". A missing extra gives 0, which shows the first page.
        position = getIntent().getIntExtra("postion", 0);
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);
        TextView txt= findViewById(R.id.tv_show);
        // Only values 0 to 5 have a case. Any other index leaves the default title and the
        // layout's own text in place.
        switch (position){
            case 0:
                setTitle(getResources().getString(R.string.help_content_1));
                txt.setText(R.string.help_txt_1);
                break;
            case 1:
                setTitle(getResources().getString(R.string.help_content_2));
                txt.setText(R.string.help_txt_2);
                break;
            case 2:
                setTitle(getResources().getString(R.string.help_content_3));
                txt.setText(R.string.help_txt_3);
                break;
            case 3:
                setTitle(getResources().getString(R.string.help_content_4));
                txt.setText(R.string.help_txt_4);
                break;
            case 4:
                setTitle(getResources().getString(R.string.help_content_5));
                txt.setText(R.string.help_txt_5);
                break;
            case 5:
                setTitle(getResources().getString(R.string.help_content_6));
                txt.setText(R.string.help_txt_6);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txt);
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns null because this screen has no presenter.
        return null;
    }

    @Override
    public void initData() {

    }
}
