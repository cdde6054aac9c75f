/*
 * Shows two tabs, video files and image files, each backed by a FileFragment in the shared
 * fragments list and paged by a view pager that cannot be swiped, so tab taps are the only way to
 * change pages. prepareData must fill tabTitles before initViews hands them to the tab layout. The
 * edit button, the tab listener and the fragments stay in step through isEditing and the edit
 * label. A second button opens a system chooser aimed at the app's storage folder.
 */
package com.veldavio.microshare.module.me.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.veldavio.common.widget.ScrollViewPager;
import com.veldavio.microshare.R;
import com.veldavio.microshare.base.view.BaseActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import app.core.base.mvp.presenter.BasePresenter;
import app.device.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyFileActivity extends BaseActivity {
    public ScrollViewPager viewPager;
    public SegmentTabLayout tabLayout;
    public String[] tabTitles;
    public LinearLayout bgLayout;
    /**
     * True while the current tab's fragment is in edit mode; the edit button flips it, and a tab
     * change or resetEditButton sets it back to false.
     */
    public boolean isEditing = false;
    public List<Fragment> fragments;
    public TextView editText;
    public TextView fileText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true, the back press stops here and the activity stays
        // open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initViews() {
        setStatusBarColor(R.color.white);
        tabLayout = findViewById(R.id.smTab);
        bgLayout = findViewById(R.id.llyBg);
        tabLayout.setTabData(tabTitles);
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                editText.setText(getString(R.string.edit));
                // With exactly two tabs this picks the page being left: position 0 gives 1 and
                // position 1 gives 0, so that page loses its selection.
                int index = position == 0 ? 1 : 0;
                ((FileFragment) fragments.get(index)).resetSelection();
                // The edit button appears only when the newly shown fragment has at least one
                // item.
                editText.setVisibility(((FileFragment) fragments.get(position)).getItemCount() > 0 ? View.VISIBLE : View.GONE);
                isEditing = false;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager = findViewById(R.id.viewPager);
        viewPager.setCanScroll(false);
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        editText = findViewById(R.id.tvEdit);
        editText.setOnClickListener(view -> {
            ((FileFragment) fragments.get(viewPager.getCurrentItem())).toggleEditMode();
            // The label is chosen from the old value before it is flipped: starting from false,
            // the text becomes finish and isEditing becomes true.
            editText.setText(getString(isEditing ? R.string.edit : R.string.finish));
            isEditing = !isEditing;
        });
        fileText = findViewById(R.id.tvFile);
        fileText.setOnClickListener(view -> {
            // The data URI points at the parent folder of StoragePaths.APP_PATH up to Android M,
            // and at APP_PATH itself through FileProvider on later releases.
            File file = new File(StoragePaths.APP_PATH);
            File parentFile = new File(file.getParent());
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            Uri uri = Uri.fromFile(parentFile);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                uri = Uri.fromFile(parentFile);
            } else {
                // setFlags replaces all flags, so it must come before the addFlags call below or
                // it would erase NEW_TASK.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority is the package name plus .provider, so it must match a provider
                // declared for this app or getUriForFile fails.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            }
            intent.setDataAndType(uri, "*/*");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // The chooser gets an empty title; if no app can handle the intent, the exception
                // is only logged.
                startActivity(Intent.createChooser(intent, ""));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
        // The order of adding fixes the page indices, 0 for video and 1 for image, and must match
        // the tabTitles order from prepareData.
        fragments.add(new FileFragment("video"));
        fragments.add(new FileFragment("image"));
        viewPager.setAdapter(new FilePagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the player library's shared texture view, then releases every player, so playback
        // stops while the screen is paused.
        fm.jiecao.jcvideoplayer_lib.JCMediaManager.textureView = null;
        JCVideoPlayer.releaseAllVideos();
    }

    public void setEditVisibility(int visibility) {
        editText.setVisibility(visibility);
    }

    @Override
    public void initData() {
        findViewById(R.id.lyBack).setOnClickListener((view) -> finish());
    }


    /**
     * Puts the edit button back to its idle label and state without calling toggleEditMode on any
     * fragment.
     */
    public void resetEditButton() {
        editText.setText(R.string.edit);
        isEditing = false;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void prepareData(Bundle savedInstanceState) {
        this.tabTitles = new String[]{getResources().getString(R.string.my_file_video), getString(R.string.my_file_image)};
    }


    /**
     * Pages come straight from the outer fragments list, so it must be filled before the adapter
     * is set; titles are null because the tab layout draws its own.
     */
    public class FilePagerAdapter extends FragmentPagerAdapter {

        public FilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

}
