/*
 * Binds one PopularAdviser row. onCreateView caches four views and registers this object as their
 * click listener. onFillViews fills them, tags each one with the model and loads the portrait.
 * onClick reads the tag back and hands the model to the listener. onCreateView must run first,
 * since the view fields stay null until it does.
 */
package com.talrilia.training.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.bean.PopularAdviser;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;

/**
 * 热门老师适配器
 *
 */
public class HotTeacherAdapter implements AdapterItem<PopularAdviser>,View.OnClickListener{


    private TextView mNameView;//老师名字
    private TextView mCompany;//公司名
    private ImageView mPortrait;//老师头像
    private ImageView mConcern;//关注
    private Picasso picasso;
    private OnItemClickListener mListener;

    public HotTeacherAdapter(OnItemClickListener listener){
        this.mListener=listener;
    }
    /**
     * The two callbacks split row clicks into opening the adviser and toggling the follow state.
     */
    public  interface OnItemClickListener{
        void onAdviserClick(PopularAdviser pa);
        void onConcernClick(PopularAdviser pa);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.item_teacher_popular;
    }

    @Override
    public void onCreateView(View root) {
        picasso=Picasso.with(root.getContext());
        mNameView = (TextView) root.findViewById(R.id.exhibit_adviser_name);
        mCompany = (TextView) root.findViewById(R.id.exhibit_adviser_company);
        mPortrait = (ImageView) root.findViewById(R.id.exhibit_adviser_portrait);
        mConcern = (ImageView) root.findViewById(R.id.exhibit_adviser_concern);
        mConcern.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mCompany.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Name, company and portrait clicks all go to onAdviserClick and the follow icon goes to
        // onConcernClick; other ids do nothing.
        switch (v.getId()){
            case R.id.exhibit_adviser_name:
            case R.id.exhibit_adviser_company:
            case R.id.exhibit_adviser_portrait:
               PopularAdviser pa= (PopularAdviser) v.getTag();
                mListener.onAdviserClick(pa);
                break;
            case R.id.exhibit_adviser_concern:
                PopularAdviser pa1= (PopularAdviser) v.getTag();
                mListener.onConcernClick(pa1);
                break;
        }
    }

    @Override
    public void onFillViews(PopularAdviser model, int position) {
        mNameView.setText(URLDecoder.decode(model.getTeacherName()));
        // The company view shows the reply count rather than a company: the week_replay format
        // string is filled with getReplyCount().
        mCompany.setText(String.format(mCompany.getResources().getString(R.string.week_replay),model.getReplyCount()));
        // The follow icon is icon_followed when exactly one of isConcerning and isFocusOn is true;
        // for example, concerning=false and focusOn=true gives icon_followed.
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
        // Each clickable view gets the current model as its tag so that onClick can recover it
        // after views are reused.
        mConcern.setTag(model);
        mNameView.setTag(model);
        mPortrait.setTag(model);
        mCompany.setTag(model);
        if(!TextUtils.isEmpty(model.getPortraitUrl())){
            picasso.load(model.getPortraitUrl()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(mPortrait);
        }else{
            // The cancel stops a pending load for a previous model from replacing the default
            // portrait on this reused view.
            picasso.cancelRequest(mPortrait);
            mPortrait.setImageResource(R.mipmap.default_potrait);
        }
    }

}
