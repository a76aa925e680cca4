/*
 * Base layout that puts an inflated header (flag, title and more view) above a content view
 * supplied by the subclass, and shows or hides that content. The header is built in
 * onFinishInflate, so setFolded and setTitle need an XML-inflated instance that has finished
 * inflating. Flag or title clicks toggle the content, and more-view clicks go to the listener
 * stored by setOnClickListener.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.training.R;

public abstract class FoldedView extends LinearLayout{

	protected Context context;
	private View flagView, foldedView;
	private TextView foldTitle;
	private View moreView;
	private OnClickListener listener;
	private boolean isFolded;
	
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == flagView || v == foldTitle ) {
				// The flag's selected state follows content visibility through setFolded and
				// starts selected in initView, so negating it toggles the content.
				setFolded(!flagView.isSelected());
			} else if(v == moreView) {
				if(listener != null) {
					listener.onClick(FoldedView.this);
				}
			}
		}
	};

	public FoldedView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public FoldedView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		setOrientation(VERTICAL);
	}

	/**
	 * Called once from initView; returning null adds only the header.
	 */
	protected abstract View getFoldedView(Context context);
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_folded,null);
		flagView = view.findViewById(R.id.fold_flag);
		foldTitle = (TextView) view.findViewById(R.id.fold_title);
		moreView = view.findViewById(R.id.fold_more);
		foldedView = getFoldedView(context);
		flagView.setOnClickListener(clickListener);
		foldTitle.setOnClickListener(clickListener);
		moreView.setOnClickListener(clickListener);
		flagView.setSelected(true);
		addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		if(foldedView != null) {
			addView(foldedView,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
	
	public void setFolded(boolean isFolded) {
		this.isFolded = isFolded;
		if(foldedView != null) {
			foldedView.setVisibility(isFolded ? VISIBLE : GONE);
		}
		flagView.setSelected(isFolded);
	}
	
	public void setTitle(String title) {
		foldTitle.setText(title);
	}
	
	@Override
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
}
