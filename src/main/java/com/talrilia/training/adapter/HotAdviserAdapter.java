/*
 * Binds one HotAdviser row. onCreateView looks up the views once, keeps the Picasso instance and
 * registers this object as click listener on six views. onFillViews writes the decoded name and
 * company, fan count and follow icon, stores the model as each clickable view's tag, and loads the
 * portrait. onClick reads that tag back and passes the model to one of the two listener callbacks.
 * onCreateView must run before onFillViews or onClick, because every view field is null until
 * then.
 */
package com.talrilia.training.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.bean.HotAdviser;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

/**
 * 热门老师适配器
 *
 */
public class HotAdviserAdapter implements AdapterItem<HotAdviser>,View.OnClickListener{


    private TextView mNameView;//老师名字
    private TextView mCompany;//公司名
    private TextView mFansView;//粉丝
    private TextView mFansCount;//粉丝数
    private ImageView mPortrait;//老师头像
    private ImageView mConcern;//关注
    private Picasso picasso;
    private OnItemClickListener mListener;

    /**
     * The listener is kept for the adapter's lifetime and called on every click, so a null
     * listener fails on the first click rather than here.
     */
    public HotAdviserAdapter(OnItemClickListener listener){
        this.mListener=listener;
    }
    public  interface OnItemClickListener{
        void onAdviserClick(HotAdviser pa);
        void onConcernClick(HotAdviser pa);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.item_teacher_hotadviser;
    }

    @Override
    public void onCreateView(View root) {
        // The Picasso instance comes from the root view's context and is reused for every portrait
        // load in onFillViews.
        picasso=Picasso.with(root.getContext());
        mNameView = (TextView) root.findViewById(R.id.exhibit_adviser_name);
        mCompany = (TextView) root.findViewById(R.id.exhibit_adviser_company);
        mFansCount= (TextView) root.findViewById(R.id.exhibit_adviser_fansCount);
        mFansView= (TextView) root.findViewById(R.id.exhibit_adviser_fansText);
        mPortrait = (ImageView) root.findViewById(R.id.exhibit_adviser_portrait);
        mConcern = (ImageView) root.findViewById(R.id.exhibit_adviser_concern);
        mConcern.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mFansCount.setOnClickListener(this);
        mFansView.setOnClickListener(this);
        mCompany.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Five ids route to onAdviserClick and the follow icon routes to onConcernClick; any other
        // id is ignored.
        switch (v.getId()){
            case R.id.exhibit_adviser_name:
            case R.id.exhibit_adviser_company:
            case R.id.exhibit_adviser_portrait:
            case R.id.exhibit_adviser_fansCount:
            case R.id.exhibit_adviser_fansText:
               // The tag was set in the latest onFillViews, so a click on a reused row reports the
               // model bound last, not an earlier one.
               HotAdviser pa= (HotAdviser) v.getTag();
                mListener.onAdviserClick(pa);
                break;
            case R.id.exhibit_adviser_concern:
                HotAdviser pa1= (HotAdviser) v.getTag();
                mListener.onConcernClick(pa1);
                break;
        }
    }

    @Override
    public void onFillViews(HotAdviser model, int position) {
        // The one-argument URLDecoder.decode uses the platform default charset, and a null name
        // would throw here.
        mNameView.setText(URLDecoder.decode(model.getTeacherName()));
        System.out.println("time:"+System.currentTimeMillis());
        mCompany.setText(URLDecoder.decode(model.getTeacherCompany()));
        mFansCount.setText(String.valueOf(model.getNewFansNum()));
        // The icon is icon_followed when exactly one of isConcerning and isFocusOn is true, and
        // icon_follow when both or neither are: concerning=true, focusOn=false gives
        // icon_followed.
        if(model.isConcerning()){//是否关注中
            if(model.isFocusOn()){
                mConcern.setImageResource(R.mipmap.icon_follow);
            }else{
                mConcern.setImageResource(R.mipmap.icon_followed);
            }
        }else{
            if(model.isFocusOn()){
                mConcern.setImageResource(R.mipmap.icon_followed);
            }else{
                mConcern.setImageResource(R.mipmap.icon_follow);
            }
        }
        // Tags are rewritten on every bind because the same views are reused for other models.
        mConcern.setTag(model);
        mNameView.setTag(model);
        mPortrait.setTag(model);
        mCompany.setTag(model);
        mFansCount.setTag(model);
        mFansView.setTag(model);
        if(!TextUtils.isEmpty(model.getPortraitUrl())){
            picasso.load(model.getPortraitUrl()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(mPortrait);
        }else{
            // Cancelling the pending request keeps an earlier load for this reused ImageView from
            // later replacing the default portrait.
            picasso.cancelRequest(mPortrait);
            mPortrait.setImageResource(R.mipmap.default_potrait);
        }
    }

}
