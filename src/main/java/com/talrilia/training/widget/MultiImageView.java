/*
 * Combines up to four images into one block made of a left and a right column, with an optional
 * play icon in the centre or a corner. Attributes read at construction give the gap between
 * images, a play-position code and a play drawable. The child views exist only after
 * onFinishInflate inflates view_multi_image into this layout, so the setters must be called after
 * inflation. setImagePathList picks which of the four slots show and loads them through Picasso at
 * sizes derived from a 300 by 300 base, while setPlayIndex moves and restyles the play icon.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrilia.training.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 自定义多张图片合成
 * 0：表示播放按钮在中间
 * 1：表示左上角播放按钮
 * 2：表示左下角播放按钮
 * 3：表示右上角播放按钮
 * 4：表示右下角播放按钮
 * 5：表示整块背景，播放按钮在中间
 */
public class MultiImageView extends RelativeLayout {

    public static final String TAG = "MultiImageView";

    /**
     * The root returned by inflating with attachToRoot true, which is this view itself, so show
     * and the background colour in setPlayIndex act on the whole widget.
     */
    private View multiView;

    private Context mContext;

    /**
     * Taken from the multiPlayIndex attribute, with -1 when it is absent, but the icon is only
     * positioned when setPlayIndex is called.
     */
    private int playIndex; //是否播放按钮,对应上面code

    /**
     * Pixel base for Picasso's resize; each slot loads at the full or half of these values
     * according to how much of the block it covers.
     */
    private int width = 300, height = 300; //图片加载尺寸

    /**
     * Half of the multiSpace attribute, applied to each side of a seam so that two neighbours add
     * up to the full gap.
     */
    private int space;

    private LinearLayout leftLayout, rightLayout;

    private ImageView imageLT, imageLB, imageRT, imageRB, playImg;

    private Drawable playDrawable;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttrs(attrs);

    }

    public MultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.MultiImageView);
        playIndex = typedArray.getInteger(R.styleable.MultiImageView_multiPlayIndex, -1);//播放按钮位置
        // The cast binds before the division, so the dimension is truncated and then halved in
        // integer maths. For example, 9.6px gives 9 and then a space of 4, and two adjacent images
        // padded by 4 each leave an 8px gap.
        space = (int) typedArray.getDimension(R.styleable.MultiImageView_multiSpace, 0) / 2;//间距
        playDrawable = typedArray.getDrawable(R.styleable.MultiImageView_multiPlayDrawable);//播放按钮背景
        typedArray.recycle();
    }

    private void initView() {
        //加载布局文件
        multiView = LayoutInflater.from(mContext).inflate(R.layout.view_multi_image, this, true);
        leftLayout = (LinearLayout) multiView.findViewById(R.id.multi_left);
        rightLayout = (LinearLayout) multiView.findViewById(R.id.multi_right);
        imageLT = (ImageView) multiView.findViewById(R.id.imageLT);
        imageLB = (ImageView) multiView.findViewById(R.id.imageLB);
        imageRT = (ImageView) multiView.findViewById(R.id.imageRT);
        imageRB = (ImageView) multiView.findViewById(R.id.imageRB);
        playImg = (ImageView) multiView.findViewById(R.id.multi_play);
    }

    /**
     * Does nothing for a null list. For 0 or more than 4 paths, only the left column is made
     * visible and the slots keep whatever they showed before.
     */
    public void setImagePathList(List<String> imagePathList) {

        if (imagePathList != null) {

            int num = imagePathList.size(); //获取图片数量

            leftLayout.setVisibility(View.VISIBLE);

            switch (num) {
                // A single image fills the left column alone: the right column is gone and the
                // image loads at the full 300 by 300.
                case 1:
                    imageLT.setVisibility(View.VISIBLE);
                    imageLB.setVisibility(View.GONE);
                    imageRT.setVisibility(View.GONE);
                    imageRB.setVisibility(View.GONE);

                    rightLayout.setVisibility(View.GONE);

                    Picasso.with(mContext)
                            .load(imagePathList.get(0))
                            .resize(width, height)
                            .into(imageLT);

                    break;
                // Two images sit side by side, each at half width and full height (150 by 300),
                // with space padding on the seam between them.
                case 2:
                    imageLT.setVisibility(View.VISIBLE);
                    imageLT.setPadding(0, 0, space, 0);
                    imageRT.setVisibility(View.VISIBLE);
                    imageRT.setPadding(space, 0, 0, 0);
                    imageLB.setVisibility(View.GONE);
                    imageRB.setVisibility(View.GONE);

                    rightLayout.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(imagePathList.get(0)).resize(width / 2, height).into(imageLT);
                    Picasso.with(mContext).load(imagePathList.get(1)).resize(width / 2, height).into(imageRT);
                    break;
                // With imageLB gone, the left image spans the full height at 150 by 300. The right
                // column stacks two 150 by 150 images, padded on their shared edge and on the seam
                // to the left.
                case 3:
                    imageLT.setVisibility(View.VISIBLE);
                    imageLT.setPadding(0, 0, space, 0);
                    imageLB.setVisibility(View.GONE);
                    imageRT.setVisibility(View.VISIBLE);
                    imageRT.setPadding(space, 0, 0, space);
                    imageRB.setVisibility(View.VISIBLE);
                    imageRB.setPadding(space, space, 0, 0);

                    rightLayout.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(imagePathList.get(0)).resize(width / 2, height).into(imageLT);
                    Picasso.with(mContext).load(imagePathList.get(1)).resize(width / 2, height / 2).into(imageRT);
                    Picasso.with(mContext).load(imagePathList.get(2)).resize(width / 2, height / 2).into(imageRB);
                    break;
                // Four images form a 2 by 2 grid, each loaded at 150 by 150 and padded only on the
                // edges that face a neighbour.
                case 4:
                    imageLT.setVisibility(View.VISIBLE);
                    imageLT.setPadding(0, 0, space, space);
                    imageLB.setVisibility(View.VISIBLE);
                    imageLB.setPadding(0, space, space, 0);
                    imageRT.setVisibility(View.VISIBLE);
                    imageRT.setPadding(space, 0, 0, space);
                    imageRB.setVisibility(View.VISIBLE);
                    imageRB.setPadding(space, space, 0, 0);

                    rightLayout.setVisibility(View.VISIBLE);
                    Picasso.with(mContext).load(imagePathList.get(0)).resize(width / 2, height / 2).into(imageLT);
                    Picasso.with(mContext).load(imagePathList.get(1)).resize(width / 2, height / 2).into(imageLB);
                    Picasso.with(mContext).load(imagePathList.get(2)).resize(width / 2, height / 2).into(imageRT);
                    Picasso.with(mContext).load(imagePathList.get(3)).resize(width / 2, height / 2).into(imageRB);
                    break;
                default:// 大于四张不处理
                    break;
            }
        } //判空
    }

    /**
     * Only replaces the icon's layout params and style. Codes outside 0 to 5 leave fresh params
     * with no rules, so the icon goes to the top-left corner and keeps its previous style.
     */
    public void setPlayIndex(int index) { //设置布局模式
        playIndex = index;

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (index) {
            case 0: //播放按钮在中间
                lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                setPlayImg(true);
                break;
            case 1: //左上角播放按钮
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                // The corner margins of 10 are raw pixels, not dp, so the inset varies with screen
                // density.
                lp.leftMargin = 10;
                lp.topMargin = 10;
                setPlayImg(false);
                break;
            case 2: //左下角播放按钮
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.leftMargin = 10;
                lp.bottomMargin = 10;
                setPlayImg(false);
                break;
            case 3: //右上角播放
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.rightMargin = 10;
                lp.topMargin = 10;
                setPlayImg(false);
                break;
            case 4: //右下角播放
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.rightMargin = 10;
                lp.bottomMargin = 10;
                setPlayImg(false);
                break;
            case 5:
                // Code 5 hides both image columns and paints the block a solid colour so the big
                // play icon stands alone. A later setImagePathList shows the columns again, but
                // the colour stays.
                leftLayout.setVisibility(GONE);
                rightLayout.setVisibility(GONE);
                multiView.setBackgroundColor(multiView.getResources().getColor(R.color.color_5d9cec));
                lp.addRule(CENTER_IN_PARENT, TRUE);
                setPlayImg(true);
                break;
            default:
                break;
        }

        playImg.setLayoutParams(lp);
    }

    /**
     * The big style pads the icon by 35px inside a background image. The small style has no
     * padding and clears the background to transparent.
     */
    private void setPlayImg(boolean big) {
        if (big) {
            playImg.setPadding(35, 35, 35, 35);
            playImg.setBackgroundResource(R.mipmap.icon_play_bg);
            playImg.setImageResource(R.mipmap.play);
        } else {
            playImg.setPadding(0, 0, 0, 0);
            playImg.setBackgroundColor(getResources().getColor(R.color.transparent));
            playImg.setImageResource(R.mipmap.icon_small_play);
        }
    }

    public void show(boolean show) {
        if (show) {
            // Because multiView is this view, hiding it also hides the play icon and everything
            // else in the widget.
            multiView.setVisibility(VISIBLE);
        } else {
            multiView.setVisibility(GONE);
        }
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setShowPlay(boolean show) {
        // Independent of setPlayIndex, which positions the icon but never changes its visibility.
        if (show) {
            playImg.setVisibility(VISIBLE);
        } else {
            playImg.setVisibility(GONE);
        }
    }
}
