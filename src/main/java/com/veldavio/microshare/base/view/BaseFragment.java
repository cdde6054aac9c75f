/*
 * Gives the app's fragments a shared base that creates the presenter in onCreate, keeps the host
 * as a BaseActivity and forwards toast, loading, alert and network calls to it. Loading is lazy:
 * fetchDataIfReady calls the subclass fetchData only once the fragment is visible and its activity
 * is created. It is tried from setUserVisibleHint and onResume, and onStop clears dataFetched.
 * createView inflates the layout and wires the optional header, after which header setters act
 * only while hasHeader is true.
 */
package com.veldavio.microshare.base.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.Nullable;

import app.core.base.mvp.presenter.BasePresenter;
import app.core.base.view.BaseView;

import com.veldavio.microshare.MicroShareApplication;
import com.veldavio.microshare.R;

/**
 * @describe 基类 Fragment
 */

public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements BaseView, View.OnClickListener {
    public final static String TAG = "----BaseFragment";
    /**
     * visibleToUser comes from setUserVisibleHint and activityCreated from onActivityCreated.
     * dataFetched is set after each fetch and cleared in onStop or through setDataFetched.
     * Together the three gate fetchDataIfReady.
     */
    public boolean visibleToUser, dataFetched, activityCreated;
    /**
     * Read only by fetchDataIfReady. With it false, a visible, created fragment fetches on every
     * call; with it true, it fetches only while dataFetched is false.
     */
    public boolean forceFetch = false;
    public boolean hasHeader = false;
    public View headerView, backView;
    public ImageView operatorImageView;
    public TextView titleView, tipsView, operatorView;
    public T presenter;
    public View rootView;
    /**
     * Cast from getActivity in onCreate, so the host must extend BaseActivity or a
     * ClassCastException is thrown there.
     */
    public BaseActivity activity;
    public Toast toast;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        presenter = createPresenter();
        toast = Toast.makeText(activity, "", Toast.LENGTH_LONG);
    }

    /**
     * Subclasses call this from their own onCreateView. The default onCreateView below only defers
     * to Fragment, so a fragment that skips createView never gets rootView or its header wired.
     */
    public View createView(LayoutInflater inflater, int resource, ViewGroup container, boolean attachToRoot) {
        rootView = inflater.inflate(resource, container, attachToRoot);
        initHeader(rootView);
        return rootView;
    }

    public void setForceFetch(boolean forceFetch) {
        this.forceFetch = forceFetch;
    }

    public void setBackVisible(boolean visible) {
        if (hasHeader) backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public abstract T createPresenter();

    public abstract void fetchData();

    public boolean fetchDataIfReady() {
        String hint = "prepareFetchData: "
                + visibleToUser + " :" + activityCreated + " :" + dataFetched + "  :" + forceFetch;
        // For example, with visibleToUser, activityCreated, dataFetched and forceFetch all true,
        // the check fails and nothing is fetched. The method returns true only when fetchData
        // actually ran.
        if (visibleToUser && activityCreated && (!dataFetched || !forceFetch)) {
            fetchData();
            dataFetched = true;
            return true;
        }
        return false;
    }

    public void setTipsColor(int color) {
        if (hasHeader) tipsView.setTextColor(color);
    }

    public void setTipsVisible(boolean visible) {
        if (hasHeader) tipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        if (hasHeader && !TextUtils.isEmpty(title)) titleView.setText(title);
    }

    public void setTipsText(String tips) {
        if (hasHeader && !TextUtils.isEmpty(tips)) tipsView.setText(tips);
    }

    public void setOperatorText(String text) {
        if (hasHeader && !TextUtils.isEmpty(text)) operatorView.setText(text);
    }

    public void onIntentReceived(Intent intent) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
        if (MicroShareApplication.getApplication().isDev()) {
            MicroShareApplication.getApplication().getRefWatcher().watch(this);
        }
    }

    @Override
    public void onResume() {
        // Only a fragment already marked visible retries, so returning to a visible page can fetch
        // again after onStop cleared dataFetched.
        if (visibleToUser) {
            String hint = "onResume: " + visibleToUser;
            fetchDataIfReady();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        dataFetched = false;
        super.onStop();
    }

    public void setBackListener(View.OnClickListener listener) {
        String s = "***** setBackListener hasHead:" + hasHeader + "*****";
        if (hasHeader) backView.setOnClickListener(listener);
    }

    public void setOperatorImageOnClickListener(View.OnClickListener listener) {
        if (hasHeader) operatorImageView.setOnClickListener(listener);
    }

    public void setOperatorOnClickListener(View.OnClickListener listener) {
        String s = "setOperatorOnClickListener,  hasHead: " + hasHeader;
        if (hasHeader) operatorView.setOnClickListener(listener);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        String s = "----BaseFragment setUserVisibleHint : " + isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        fetchDataIfReady();
    }


    @Override
    public void showToast(String message, int type) {
        if (activity != null) activity.showToast(message, type);
    }

    @Override
    public void showToast(int id, int type) {
        if (activity != null) activity.showToast(id, type);
    }

    @Override
    public void showLoading(String message, boolean cancelable, boolean cancelOutside) {
        if (activity != null) activity.showLoading(message, cancelable, cancelOutside);
    }

    @Override
    public void hideLoading() {
        if (activity != null) activity.hideLoading();
    }

    @Override
    public void showLoading(String message) {
        if (activity != null) activity.showLoading(message);
    }

    @Override
    public void showToast2(String message) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                hideLoading();
                if (toast != null && activity != null && !activity.isFinishing()) {
                    toast.setText(message);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void showAlert(String title, String message) {
        if (activity != null) activity.showAlert(title, message);
    }

    @Override
    public void showAlert(String title, String message, String okText, DialogInterface.OnClickListener listener) {
        if (activity != null) activity.showAlert(title, message, okText, listener);
    }

    @Override
    public void showConfirm(String title, String message, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        if (activity != null)
            activity.showConfirm(title, message, okText, cancelText, okListener, cancelListener);
    }

    @Override
    public void showConfirm(String title, String message, String okText, String cancelText, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        if (activity != null)
            activity.showConfirm(title, message, okText, cancelText, okListener, cancelListener, dismissListener);
    }

    @Override
    public void showToastMessage(String msg) {
        if (activity != null) {
            activity.runOnUiThread(() -> {
                hideLoading();
                if (toast != null && activity != null && !activity.isFinishing()) {
                    toast.setText(msg);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void setNetworkType2(int networkType) {
        if (activity != null) activity.setNetworkType2(networkType);
    }

    @Override
    public void onViewInput(View view, String str) {
    }

    @Override
    public void onClick(View view) {
    }

    public void setHeaderBackgroundColor(int color) {
        if (hasHeader) headerView.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        if (hasHeader) titleView.setTextColor(color);
    }

    public void setOperatorVisible(boolean visible) {
        if (hasHeader) operatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOperatorColor(int color) {
        if (hasHeader) operatorView.setTextColor(color);
    }

    public void setOperatorImageResource(int resId) {
        if (hasHeader) operatorImageView.setImageResource(resId);
    }

    public void setOperatorImageVisible(boolean visible) {
        if (hasHeader) operatorImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void initHeader(View rootView) {
        // Same lookup as BaseActivity.initHeader, except that back always finishes the host
        // activity and no back image is kept. hasHeader stays false when the layout lacks
        // lyHeader.
        headerView = rootView.findViewById(R.id.lyHeader);
        if (headerView == null) {
            return;
        }
        backView = headerView.findViewById(R.id.lyBack);
        backView.setOnClickListener((view) -> {
            getActivity().finish();
        });
        titleView = headerView.findViewById(R.id.tvHeaderTitle);
        tipsView = headerView.findViewById(R.id.tvTips);
        operatorView = headerView.findViewById(R.id.tvOperator);
        operatorImageView = headerView.findViewById(R.id.ivOperator);
        hasHeader = true;
    }

    /**
     * Lets a subclass mark or reset the fetch state; setting false lets the next fetchDataIfReady
     * load again when forceFetch is true.
     */
    public void setDataFetched(boolean dataFetched) {
        this.dataFetched = dataFetched;
    }

}
