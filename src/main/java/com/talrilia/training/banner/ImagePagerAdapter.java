/*
 * Supplies one ImageView per banner position, loads the picture with Picasso, and reports clicks
 * with the picture's real index. In loop mode it reports Integer.MAX_VALUE positions and maps each
 * one back to a picture by modulo, so a pager can keep moving forward. Otherwise positions map one
 * to one. Empty or null URLs show the default drawable instead of starting a network load.
 */
package com.talrilia.training.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talrilia.training.R;

import java.util.ArrayList;

/**
 * 轮播图的 Adapter: 每个位置一张网络图片, 点击时把实际图片的下标交给 OnBannerClickListener.
 * 循环模式下位置数不设上限, 位置对图片张数取模.
 */
public class ImagePagerAdapter extends BaseAdapter {

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    private OnBannerClickListener mListener;
    private Context mContext;
    private ArrayList<String> mImageUrls;
    private ArrayList<String> mTitles;
    private boolean mInfiniteLoop;

    /**
     * 链接由点击回调的一方按下标自己去取, 这里只用图片地址和标题 (作图片的描述).
     */
    public ImagePagerAdapter(OnBannerClickListener listener, Context context, ArrayList<String> imageUrls,
                             ArrayList<String> linkUrls, ArrayList<String> titles) {
        mListener = listener;
        mContext = context;
        mImageUrls = imageUrls;
        mTitles = titles;
    }

    /**
     * Returns this so it can be chained after the constructor. Set it before the adapter is handed
     * to a view, since getCount depends on it.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
        mInfiniteLoop = infiniteLoop;
        return this;
    }

    private int getRealPosition(int position) {
        // Divides by the list size, so it needs a non-empty list; getCount returns 0 for an empty
        // one, so no position should arrive then. With 3 pictures, position 7 maps to picture 1.
        return mInfiniteLoop ? position % mImageUrls.size() : position;
    }

    @Override
    public int getCount() {
        if (mImageUrls.isEmpty()) {
            return 0;
        }
        // Integer.MAX_VALUE lets positions run forward without a practical limit in loop mode.
        return mInfiniteLoop ? Integer.MAX_VALUE : mImageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mImageUrls.get(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final int realPosition = getRealPosition(position);
        String url = getItem(position);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.imagepageradapter_default);
        } else {
            Picasso.with(mContext).load(url)
                    .placeholder(R.drawable.imagepageradapter_default)
                    .error(R.drawable.imagepageradapter_default)
                    .into(imageView);
        }
        // Titles may be shorter than the picture list; positions past its end get no content
        // description.
        imageView.setContentDescription(realPosition < mTitles.size() ? mTitles.get(realPosition) : null);
        // The listener captures realPosition, so a click reports the picture index, not the loop
        // position. mListener must not be null.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBannerClick(realPosition);
            }
        });
        return imageView;
    }
}
