package com.veldavio.common.previewpicture.activty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.veldavio.common.previewpicture.PreviewPictureActivity;
import com.veldavio.common.previewpicture.adapter.ImageScaleAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.common.core.preview.bean.PictureItem;

/**
 * Simple big-picture pager: the pictures of extra PREDATALIST, starting at CURRENTITEM (the same
 * extras as PreviewPictureActivity), one zoomable page each through ImageScaleAdapter. A tap on
 * a picture closes the screen.
 */
public class LookBigPicActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<PictureItem> pictures = (List<PictureItem>) getIntent()
                .getSerializableExtra(PreviewPictureActivity.EXTRA_DATA_LIST);
        if (pictures == null) pictures = new ArrayList<>();
        ViewPager pager = new ViewPager(this);
        pager.setId(android.R.id.list);
        pager.setAdapter(new ImageScaleAdapter(this, pictures));
        pager.setCurrentItem(getIntent().getIntExtra(PreviewPictureActivity.EXTRA_CURRENT_ITEM, 0));
        setContentView(pager);
    }

    public void onImageTap() {
        finish();
    }
}
