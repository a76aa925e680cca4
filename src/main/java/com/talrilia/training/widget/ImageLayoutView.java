/*
 * Lays out up to four image URLs as two prebuilt rows of three image slots, loading each image
 * through Picasso with a flat grey placeholder. setImageURLs filters out blank entries into mURLs,
 * and bindImage splits them across the rows: one to three images fill row 0, while four or more
 * put two in each row. Each shown slot carries its URL as its view tag. onClick matches that tag
 * against mURLs to open ImageDetailsActivity at the tapped position. Both rows are built and added
 * once at construction, then only shown or hidden.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrilia.training.R;
import com.talrilia.training.activity.ImageDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import util.Util;

/**
 * 动态图片布局控件
 */
public class ImageLayoutView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "ImageLayoutView";
    private Context mContext;
    private ColorDrawable mColorDrawable;

    /**
     * One horizontal row inflated from a layout holding three image slots. It starts hidden and
     * becomes visible only when it is given at least one URL.
     */
    private class RowLayout {
        LinearLayout layout;
        ImageView[] iv = new ImageView[3];//包含的三个imageView

        RowLayout() {
            layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_image_layout, null);
            iv[0] = (ImageView) layout.findViewById(R.id.image_view_0);
            iv[1] = (ImageView) layout.findViewById(R.id.image_view_1);
            iv[2] = (ImageView) layout.findViewById(R.id.image_view_2);
            iv[0].setOnClickListener(ImageLayoutView.this);
            iv[1].setOnClickListener(ImageLayoutView.this);
            iv[2].setOnClickListener(ImageLayoutView.this);
            layout.setVisibility(GONE);
        }

        /**
         * Fills the slots from left to right according to the URL count, and hides the whole row
         * when there are no URLs. Counts above three match no case, so the slots keep their
         * earlier images while the row still becomes visible.
         */
        void setImageURI(String... uris) {
            if (uris != null && uris.length != 0) {

                layout.setVisibility(VISIBLE);
                // The first slot's weight is reset to 1 on every call because rows are reused: a
                // row that once showed one image would otherwise keep the 0.5 weight.
                LayoutParams params = (LayoutParams) iv[0].getLayoutParams();
                params.weight = 1;
                switch (uris.length) {
                    case 1:
                        // Half weight narrows the single image, and slot 1 stays INVISIBLE so it
                        // still holds its share of the row instead of letting the image stretch
                        // across it.
                        params.weight = (float) 0.5;
                        Picasso.with(mContext)
                                .load(uris[0])
                                .placeholder(mColorDrawable)
                                .error(mColorDrawable)
                                .into(iv[0]);
                        iv[0].setVisibility(VISIBLE);//显示一张图，故iv[0]已存在图片，显示
                        iv[1].setVisibility(INVISIBLE);//iv[1]不可见但占位
                        iv[2].setVisibility(GONE);//Gone表示空间都被释放了平分了
                        iv[0].setTag(uris[0]);
                        break;
                    case 2:
                        Picasso.with(mContext)
                                .load(uris[0])
                                .placeholder(mColorDrawable)
                                .error(mColorDrawable)
                                .into(iv[0]);
                        Picasso.with(mContext)
                                .load(uris[1])
                                .placeholder(mColorDrawable)
                                .error(mColorDrawable)
                                .into(iv[1]);
                        iv[0].setVisibility(VISIBLE);
                        iv[1].setVisibility(VISIBLE);
                        // The third slot is kept INVISIBLE rather than GONE so it still takes its
                        // share of the row and the two images do not widen to fill it.
                        iv[2].setVisibility(INVISIBLE);
                        iv[0].setTag(uris[0]);
                        iv[1].setTag(uris[1]);
                        break;
                    case 3:
                        Picasso.with(mContext)
                                .load(uris[0])
                                .placeholder(mColorDrawable)
                                .error(mColorDrawable)
                                .into(iv[0]);
                        Picasso.with(mContext)
                                .load(uris[1])
                                .placeholder(mColorDrawable)
                                .error(mColorDrawable)
                                .into(iv[1]);
                        Picasso.with(mContext)
                                .load(uris[2])
                                .placeholder(mColorDrawable)
                                .error(mColorDrawable)
                                .into(iv[2]);
                        iv[0].setVisibility(VISIBLE);
                        iv[1].setVisibility(VISIBLE);
                        iv[2].setVisibility(VISIBLE);
                        iv[0].setTag(uris[0]);
                        iv[1].setTag(uris[1]);
                        iv[2].setTag(uris[2]);
                        break;
                    default:
                        break;
                }
                // Applied after the switch so that the weight chosen for this count takes effect.
                iv[0].setLayoutParams(params);
            } else {
                layout.setVisibility(GONE);
            }
        }
    }

    /**
     * Index 0 is the top row; index 1 is only filled when there are four or more images.
     */
    private RowLayout[] rows; //动态布局需要包含的行

    /**
     * Holds only the non-empty URLs from the latest setImageURLs call, in order; onClick reads it
     * to build the viewer list.
     */
    private List<String> mURLs = new ArrayList<>();//图片URL

    public ImageLayoutView(Context context) {
        super(context);
        rows = new RowLayout[2];//最多4张图需要布局两行
        initView(context);
    }

    public ImageLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new RowLayout[2];//最多4张图需要布局两行
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context 上下文
     */
    private void initView(Context context) {
        mContext = context;
        mColorDrawable = new ColorDrawable(mContext.getResources().getColor(R.color.color_efefef));
        createRow();
    }

    /**
     * 设置图片URL，动态布局加载图片
     *
     * @param urls 图片URL
     */
    public void setImageURLs(List<String> urls) {
        // Clearing first makes each call replace the previous URLs rather than append to them. For
        // example, ["a", "", null, "b"] becomes ["a", "b"], and a null or all-empty list leaves
        // mURLs empty, which bindImage turns into hiding the whole view.
        mURLs.clear();
        if (urls != null) {
            for (String url : urls) {
                if (TextUtils.isEmpty(url))
                    continue;
                mURLs.add(url);
            }
        }
        bindImage(mURLs);
        postInvalidate();
    }

    /**
     * Counts the filtered URLs, not the size of the list that was passed in.
     */
    public int getImageCount() {
        return mURLs != null ? mURLs.size() : 0;
    }

    /**
     * 绑定图片
     */
    private void bindImage(List<String> urls) {
        int count = urls.size();//获取图片数量

        // Both rows are hidden first, so a second row left from an earlier four-image call does
        // not stay on screen when fewer images are bound now.
        rows[0].layout.setVisibility(GONE);
        rows[1].layout.setVisibility(GONE);

        if (count == 0) {//没有图片,隐藏当前布局
            setVisibility(GONE);
        } else if (count <= 3) {//1,2,3三张图需要第一行
            setVisibility(VISIBLE);
            rows[0].setImageURI(urls.toArray(new String[0]));//第一行渲染
        } else {//四张及以上图需要两行，只显示前四张
            setVisibility(VISIBLE);
            // Example: with six URLs, the first two go in the top row and the third and fourth in
            // the bottom row. The fifth and sixth stay in mURLs but get no slot.
            rows[0].setImageURI(urls.get(0), urls.get(1));//第一行两张
            rows[1].setImageURI(urls.get(2), urls.get(3));//第二行两张

        }
    }

    /**
     * 初始化行信息（自定义布局）
     */
    private void createRow() { //目前包含两行
        for (int r = 0; r < rows.length; r++) {
            rows[r] = new RowLayout();
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (r > 0)//第一行之后所有行需要设置上间距
                params.setMargins(0, Util.dip2px(mContext, 5), 0, 0);
            addView(rows[r].layout, params);
        }
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();//获取当前点击视图的URL，
        ArrayList<String> urlList = new ArrayList<>();
        int index = 0;
        // Rebuilds the viewer list from every stored URL with its first "b_" replaced by "o_", and
        // takes the position whose stored URL equals the tapped slot's tag. Because it walks mURLs
        // rather than the slots, URLs beyond the fourth are passed to the viewer too. If nothing
        // matches, the viewer opens at 0; with duplicate URLs, the last match wins.
        for (int i = 0; i < mURLs.size(); i++) {
            String url = mURLs.get(i);
            urlList.add(url.replaceFirst("b_", "o_"));
            if (url.equals(tag)) {
                index = i;
            }
        }
        Intent intent = ImageDetailsActivity.getStartIntent(mContext, urlList, index);
        mContext.startActivity(intent);
    }
}
