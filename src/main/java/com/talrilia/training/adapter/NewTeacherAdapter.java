/*
 * Binds one PopularAdviser into an item view for a generic adapter. onCreateView runs first: it
 * finds the child views, gets a Picasso instance and registers this object as the click listener
 * for four of them. onFillViews then sets the name, begin time, follow icon and portrait, and
 * stores the model as the tag on each clickable view. onClick reads the model back from the
 * clicked view's tag and sends it to the listener given at construction.
 */
package com.talrilia.training.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.bean.PopularAdviser;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

public class NewTeacherAdapter implements AdapterItem<PopularAdviser>, View.OnClickListener {
    private TextView mNameView;
    private TextView mCompany;
    private ImageView mPortrait;
    private ImageView mConcern;
    private OnItemClickListener mListener;
    private Picasso picasso;
    public interface OnItemClickListener {
        void onAdviserClick(PopularAdviser adviser);

        void onConcernClick(PopularAdviser adviser);
    }

    public NewTeacherAdapter(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_teacher_popular;
    }

    @Override
    public void onCreateView(View root) {
        // Picasso and the view fields are set only here, so onFillViews depends on onCreateView
        // having run first for the same view.
        picasso = Picasso.with(root.getContext());
        mNameView = (TextView) root.findViewById(R.id.exhibit_adviser_name);
        mCompany = (TextView) root.findViewById(R.id.exhibit_adviser_company);
        mPortrait = (ImageView) root.findViewById(R.id.exhibit_adviser_portrait);
        mConcern = (ImageView) root.findViewById(R.id.exhibit_adviser_concern);
        mConcern.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mCompany.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
    }

    /**
     * The portrait, name and company views report an adviser click, and the concern icon reports a
     * follow click. In each case the model comes from the tag set in onFillViews.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exhibit_adviser_portrait:
            case R.id.exhibit_adviser_name:
            case R.id.exhibit_adviser_company:
                PopularAdviser pa = (PopularAdviser) v.getTag();
                mListener.onAdviserClick(pa);
                break;
            case R.id.exhibit_adviser_concern:
                pa = (PopularAdviser) v.getTag();
                mListener.onConcernClick(pa);
                break;
        }
    }

    @Override
    public void onFillViews(PopularAdviser model, int position) {
        // The name is URL-decoded with the platform's default charset, so "%20" and "+" both
        // become a space.
        mNameView.setText(URLDecoder.decode(model.getTeacherName()));
        System.out.println("time:" + System.currentTimeMillis());
        mCompany.setText(mCompany.getResources().getString(R.string.begin_time)+ TimeUtil.formatTimeYMD(model.getBeginTime()));
        // The icon depends on both flags. When isConcerning is true, isFocusOn true shows
        // icon_follow and false shows icon_followed. When isConcerning is false, this mapping is
        // reversed.
        if(model.isConcerning()) {
        	if (model.isFocusOn()) {
            	mConcern.setImageResource(R.mipmap.icon_follow);
            } else {
            	mConcern.setImageResource(R.mipmap.icon_followed);
            }
        } else {
        	if (model.isFocusOn()) {
             	mConcern.setImageResource(R.mipmap.icon_followed);
             } else {
             	mConcern.setImageResource(R.mipmap.icon_follow);
             }
        }
        // Each clickable view gets the model as its tag, and onClick recovers the model from it.
        mConcern.setTag(model);
        mNameView.setTag(model);
        mPortrait.setTag(model);
        mCompany.setTag(model);
        // With an empty URL the default portrait is shown.
        if (!TextUtils.isEmpty(model.getPortraitUrl())) {
            picasso.load(model.getPortraitUrl()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(mPortrait);
        } else {
            // Cancelling first stops an earlier load for this reused view from replacing the
            // default portrait afterwards.
            picasso.cancelRequest(mPortrait);
            mPortrait.setImageResource(R.mipmap.default_potrait);
        }
    }
}
