/*
 * Settings row that inflates a fixed layout of title, info text, right image and underline into
 * itself and fills them from XML attributes. Only the two-argument constructor inflates and finds
 * the children; the one-argument constructor leaves them null, so the setters need a view built
 * with attributes.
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
import android.widget.TextView;

import com.talrilia.training.R;

public class ProfileItemView extends LinearLayout {
    private TextView textTitle;
    private TextView textInfo;
    private ImageView rightImg;
    private View itemUnderline;

    public void setTextInfo(String textInfo) {
        this.textInfo.setText(textInfo);
    }

    public void setTextTitle(String textTitle) {
        this.textTitle.setText(textTitle);
    }

    public ProfileItemView(Context context) {
        super(context);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true adds the row's children directly to this layout and
        // returns this view, so the lookups below search this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_profile_item, this, true);
        textTitle = (TextView) view.findViewById(R.id.profile_title);
        rightImg = (ImageView) view.findViewById(R.id.right_arrow);
        textInfo = (TextView) view.findViewById(R.id.text_info);
        itemUnderline = view.findViewById(R.id.item_underline);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProfileItemView);
        Drawable rightDrawable = typedArray.getDrawable(R.styleable.ProfileItemView_itemRightDrawable);
        String title = (String) typedArray.getText(R.styleable.ProfileItemView_itemTitle);
        String text = (String) typedArray.getText(R.styleable.ProfileItemView_itemInfo);
        // The underline defaults to visible when the attribute is absent, and a missing drawable
        // keeps the layout's own image.
        Boolean showUnderLine = typedArray.getBoolean(R.styleable.ProfileItemView_itemShowUnderline, true);
        textTitle.setText(title);
        if (rightDrawable != null) {
            rightImg.setImageDrawable(rightDrawable);
        }
        textInfo.setText(text);
        if (showUnderLine) {
            itemUnderline.setVisibility(View.VISIBLE);
        } else {
            itemUnderline.setVisibility(View.GONE);
        }
        // Recycling hands the styled attribute array back for reuse, so every value is read before
        // this call.
        typedArray.recycle();
    }

}
