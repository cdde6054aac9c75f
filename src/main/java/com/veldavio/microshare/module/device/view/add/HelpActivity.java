/*
 * Shows a help menu of six tappable rows, and each row opens TxtActivity with an integer "postion"
 * extra that tells it which row was tapped. onCreate sets the activity_help layout. initViews
 * titles and styles the screen and makes the activity the click listener for the rows. onClick
 * then maps the tapped row to its index.
 */
package com.veldavio.microshare.module.device.view.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.core.base.mvp.presenter.BasePresenter;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

public class HelpActivity extends BaseActivity {
    @Override
    public BasePresenter createPresenter() {
        // No presenter is needed because the screen only starts other activities and loads no
        // data.
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        super.prepareData(savedInstanceState);
    }

    @Override
    public void initViews() {
        setTitle(getResources().getString(R.string.help_title));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);

        // The activity itself is the listener, so every tap on these rows arrives in onClick
        // below; a row left out here does nothing when tapped.
        findViewById(R.id.rl_1).setOnClickListener(this);
        findViewById(R.id.rl_2).setOnClickListener(this);
        findViewById(R.id.rl_3).setOnClickListener(this);
        findViewById(R.id.rl_4).setOnClickListener(this);
        findViewById(R.id.rl_5).setOnClickListener(this);
        findViewById(R.id.rl_6).setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Passes the click to BaseActivity before the rows are handled, so any handling there
        // still runs.
        super.onClick(view);
        // Each row id maps to a zero-based index, from rl_1 sending 0 to rl_6 sending 5; for
        // example, tapping rl_3 starts TxtActivity with "postion" = 2. Any other id falls to
        // default and does nothing here.
        switch (view.getId()) {

            case R.id.rl_1:
                Intent intent = new Intent(HelpActivity.this, TxtActivity.class);
                intent.putExtra("postion", 0);
                startActivity(intent);
                break;
            case R.id.rl_2:
                Intent intent1 = new Intent(HelpActivity.this, TxtActivity.class);
                intent1.putExtra("postion", 1);
                startActivity(intent1);
                break;
            case R.id.rl_3:
                Intent intent2 = new Intent(HelpActivity.this, TxtActivity.class);
                intent2.putExtra("postion", 2);
                startActivity(intent2);
                break;
            case R.id.rl_4:
                Intent intent3 = new Intent(HelpActivity.this, TxtActivity.class);
                intent3.putExtra("postion", 3);
                startActivity(intent3);
                break;
            case R.id.rl_5:
                Intent intent4 = new Intent(HelpActivity.this, TxtActivity.class);
                intent4.putExtra("postion", 4);
                startActivity(intent4);
                break;
            case R.id.rl_6:
                Intent intent5 = new Intent(HelpActivity.this, TxtActivity.class);
                intent5.putExtra("postion", 5);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
