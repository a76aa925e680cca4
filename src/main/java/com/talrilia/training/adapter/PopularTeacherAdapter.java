/*
 * Binds one popular adviser record to a reused item view and forwards taps to a listener supplied
 * by the caller. onCreateView must run first: it looks up the four child views, makes this object
 * their click handler and gets the Picasso instance. onFillViews then writes the model's data and
 * stores the model as each child's tag. onClick reads that tag back to learn which adviser was
 * tapped, sending portrait, name and count-line taps to onAdviserClick and follow-icon taps to
 * onConcernClick.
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

public class PopularTeacherAdapter implements AdapterItem<PopularAdviser>,
		View.OnClickListener {
	private TextView mNameView;
	private TextView mCompany;
	private ImageView mPortrait;
	private ImageView mConcern;
	private OnItemClickListener mListener;
	private Picasso picasso;

	public PopularTeacherAdapter(OnItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.item_teacher_popular;
	}

	@Override
	public void onCreateView(View root) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exhibit_adviser_portrait:
		case R.id.exhibit_adviser_name:
		case R.id.exhibit_adviser_company:
			// The adviser comes from the tapped view's tag, so a tap that lands before onFillViews
			// has run passes null on to the listener.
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
		// The name is URL-decoded before display, so a stored value such as "A%20B" or "A+B" shows
		// as "A B".
		mNameView.setText(URLDecoder.decode(model.getTeacherName()));
		mCompany.setText(mCompany.getResources().getString(R.string.live_popular) + model.getUserCount());
		// The icon depends on whether exactly one of the two flags is set: either flag alone gives
		// icon_followed, and both or neither give icon_follow.
		if (model.isConcerning()) {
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
		mConcern.setTag(model);
		mNameView.setTag(model);
		mPortrait.setTag(model);
		mCompany.setTag(model);
		// With no portrait URL, any pending load for this recycled view is cancelled before the
		// default image is set, so an image for an earlier row cannot arrive later and replace it.
		if (!TextUtils.isEmpty(model.getPortraitUrl())) {
			picasso.load(model.getPortraitUrl())
					.placeholder(R.mipmap.default_potrait)
					.error(R.mipmap.default_potrait).into(mPortrait);
		} else {
			picasso.cancelRequest(mPortrait);
			mPortrait.setImageResource(R.mipmap.default_potrait);
		}
	}

	public interface OnItemClickListener {
		public void onAdviserClick(PopularAdviser adviser);

		public void onConcernClick(PopularAdviser adviser);
	}
}
