/*
 * Full-screen image viewer. Callers build the launch intent with getStartIntent, and initData
 * reads the path list and starting index back from it and hands both to ImageDetailsView. Tapping
 * the view closes the screen.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrilia.training.R;
import com.talrilia.training.widget.ImageDetailsView;

import java.util.ArrayList;

/**
 * 查看图片、看图等页面
 */
public class ImageDetailsActivity extends BaseTrainingActivity {
    public static final String TAG = "ImageDetailsActivity";
    /**
     * 图片地址list
     */
    public static final String IMAGE_PATH = "image_path";
    /**
     * 当前位置
     */
    public static final String IMAGE_POSITION = "show_position";

    private ArrayList<String> mImageList;
    /**
     * 看图
     */
    private ImageDetailsView mImageDetailsView;

    /**
     * Packs the image paths under IMAGE_PATH and the index of the image to show first under
     * IMAGE_POSITION.
     */
    public static Intent getStartIntent(Context context,ArrayList<String> picUrl, int showPosition) {
        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putStringArrayListExtra(IMAGE_PATH, picUrl);
        intent.putExtra(IMAGE_POSITION, showPosition);
        return intent;
    }

    @Override
    protected void initView() {
        mImageDetailsView = (ImageDetailsView) getViewById(R.id.view_image_details);
        mImageDetailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            mImageList = getIntent().getStringArrayListExtra(IMAGE_PATH);
            // Falls back to the first image when no position was passed.
            int position = getIntent().getIntExtra(IMAGE_POSITION, 0);
            mImageDetailsView.setImagePathList(mImageList, position);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_image_details;
    }

}
