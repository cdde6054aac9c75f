/*
 * Shows the first instruction step of one-key binding, where two tip texts each carry a clickable
 * phrase. For each tip, initViews finds where a shorter string occurs inside the full text and
 * makes that range a link through buildClickableText. Tapping a link fills the shared tips dialog
 * with a matching title and text, then shows it. Both links share the one dialog, so its title and
 * text are rewritten on every tap. tvStart opens OneKeyStepTwoActivity, and tvCancel in the dialog
 * closes it.
 */
package com.veldavio.microshare.module.device.view.add;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import app.core.base.mvp.presenter.BasePresenter;

/**
 * 一键绑定设备步骤1
 */

public class OneKeyStepFirstActivity extends BaseActivity {

    /**
     * Title and body views inside tipsDialog; they are found once in createTipsDialog and
     * rewritten by each link.
     */
    public TextView dialogTitleView;
    public TextView dialogTipsView;
    public Dialog tipsDialog;

    /**
     * Static accessors the link listeners use to reach the dialog and its views.
     */
    public static TextView getTitleView(OneKeyStepFirstActivity oneKeyStepFirstActivity) {
        return oneKeyStepFirstActivity.dialogTitleView;
    }

    public static TextView getTipsView(OneKeyStepFirstActivity oneKeyStepFirstActivity) {
        return oneKeyStepFirstActivity.dialogTipsView;
    }

    public static Dialog getTipsDialog(OneKeyStepFirstActivity oneKeyStepFirstActivity) {
        return oneKeyStepFirstActivity.tipsDialog;
    }

    /**
     * Builds the shared dialog with its image hidden; its tvCancel goes to this activity's
     * onClick, which dismisses it.
     */
    private void createTipsDialog() {
        tipsDialog = new Dialog(this, R.style.customDialog);
        tipsDialog.setContentView(R.layout.dialog_tips);
        tipsDialog.findViewById(R.id.tvCancel).setOnClickListener(this);

        dialogTitleView = tipsDialog.findViewById(R.id.tvTitle);
        tipsDialog.findViewById(R.id.ivTips).setVisibility(View.GONE);
        dialogTipsView = tipsDialog.findViewById(R.id.tvTips);
    }

    @Override
    public void initViews() {
        setTitle(getString(R.string.one_key_add));
        setBackVisible(true);
        setBackImageResource(R.drawable.live_back);
        setStatusBarColor(R.color.yellow);

        createTipsDialog();

        String tip4 = getString(R.string.onekey_step_first_tips_four);
        String indicatorLightTips = getString(R.string.onekey_indicator_light);
        // The link covers the first place the phrase occurs in the tip. If the tip reads "Check
        // the light now" and the phrase is "the light", the span runs from 6 to 15.
        int indicatorStart = tip4.indexOf(indicatorLightTips);
        int indicatorEnd = indicatorStart + indicatorLightTips.length();
        TextView tvTipOne = findViewById(R.id.tvTipOne);
        SpannableString spantext = buildClickableText(getString(R.string.onekey_step_first_tips_four), indicatorStart, indicatorEnd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTitleView(OneKeyStepFirstActivity.this).setText(getString(R.string.onekey_indicator_light_title));
                getTipsView(OneKeyStepFirstActivity.this).setText(getString(R.string.onekey_indicator_light_tips));
                getTipsDialog(OneKeyStepFirstActivity.this).show();
            }
        });
        tvTipOne.setText(spantext);
        // LinkMovementMethod lets the span receive taps; without it the phrase would only be
        // styled.
        tvTipOne.setMovementMethod(LinkMovementMethod.getInstance());


        // The second tip follows the same steps, using the reset phrase and the reset dialog
        // texts.
        String tip5 = getString(R.string.onekey_step_first_tips_five);
        String reseTips = getString(R.string.onekey_reset);
        int resetStart = tip5.indexOf(reseTips);
        int resetEnd = resetStart + reseTips.length();
        TextView tvTipTwo = findViewById(R.id.tvTipTwo);
        SpannableString resetText = buildClickableText(getString(R.string.onekey_step_first_tips_five), resetStart, resetEnd, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTitleView(OneKeyStepFirstActivity.this).setText(getString(R.string.onekey_reset_title));
                getTipsView(OneKeyStepFirstActivity.this).setText(getString(R.string.onekey_reset_tips));
                getTipsDialog(OneKeyStepFirstActivity.this).show();
            }
        });
        tvTipTwo.setText(resetText);
        tvTipTwo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Does not call super.onClick, so BaseActivity.onClick does not run for these taps.
        switch (v.getId()) {
            case R.id.tvStart:
                Intent intent = new Intent(this, OneKeyStepTwoActivity.class);
                startActivity(intent);
                break;
            case R.id.tvCancel:
                tipsDialog.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekey_step_first);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initData() {
        findViewById(R.id.tvStart).setOnClickListener(this);
    }


    /**
     * Wraps the text and marks indexStart up to indexEnd as one link. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps the link from spreading over text inserted at either end.
     */
    private SpannableString buildClickableText(String fullText, int indexStart, int indexEnd, View.OnClickListener listener) {
        SpannableString spantext = new SpannableString(fullText);
        spantext.setSpan(new ClickListenerSpan(listener), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spantext;
    }

    /**
     * Adapts a View.OnClickListener to a ClickableSpan so each link can be written as a plain
     * click listener; the view it receives is the TextView holding the span.
     */
    public class ClickListenerSpan extends ClickableSpan implements View.OnClickListener {
        public final View.OnClickListener listener;

        public ClickListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 改变文字颜色
            // Draws the link in the deep_green colour with an underline, in place of the default
            // link colour.
            ds.setColor(getResources().getColor(R.color.deep_green));
            ds.setAntiAlias(true);
            ds.setUnderlineText(true);
        }
    }
}
