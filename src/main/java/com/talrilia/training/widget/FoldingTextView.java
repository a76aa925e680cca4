/*
 * Shows text cut to six lines with a toggle label that expands it to full length and folds it
 * back. Both child views are looked up in onFinishInflate, so the widget only works when inflated
 * from XML with those two ids as children. The toggle's tag stores the current folded state as a
 * Boolean. setFolding applies that state. onMeasure compares the text's width with the view's
 * width to decide whether the toggle is shown at all.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.training.R;

public class FoldingTextView extends LinearLayout {

	/**
	 * Line limit for the folded state; onMeasure also uses it as the row count the text must
	 * exceed before the toggle appears.
	 */
	private static final int MAX_ROW = 6;

	private TextView mContentView;
	private TextView mFold;

	private String mContent = "";

	private boolean mFoldingEnable = true;

	public FoldingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void setFoldingEnable(boolean foldingEnable) {
		this.mFoldingEnable = foldingEnable;
		// Re-applies the state stored in the tag. This needs the tag set by initView, so it must
		// not be called before inflation finishes.
		setFolding((Boolean)mFold.getTag());
		postInvalidate();
	}
	
	private void initView() {
		mContentView = (TextView)findViewById(R.id.article_content);
		mFold = (TextView)findViewById(R.id.article_fold);
		mFold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag always holds a Boolean once setFolding has run, so this unboxing is safe
				// after initView.
				boolean folding = (Boolean)mFold.getTag();
				setFolding(!folding);
				FoldingTextView.this.postInvalidate();
			}
		});
		setFolding(false);
	}

	public void setContent(String content) {
		mContent = content;
		if (TextUtils.isEmpty(mContent)) {
			// Normalizing to an empty string keeps measureText in onMeasure from receiving null.
			mContent = "";
		}
		mContentView.setMaxLines(MAX_ROW);
		mContentView.setText(content);
		setFolding(true);
		postInvalidate();
	}
	
	private void setFolding(boolean folding) {
		if (mFoldingEnable) {
			mFold.setVisibility(View.VISIBLE);
			if (folding) {
				mContentView.setMaxLines(MAX_ROW);
				mFold.setText(R.string.all_content);
				mFold.setTag(true);
			} else {
				mContentView.setMaxLines(Integer.MAX_VALUE);
				mFold.setText(R.string.fold_content);
				mFold.setTag(false);
			}
		} else {
			mContentView.setMaxLines(Integer.MAX_VALUE);
			mFold.setVisibility(View.GONE);
			mFold.setText(R.string.fold_content);
			mFold.setTag(false);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Estimates the rows as the full text width over the view width, ignoring line breaks. For
		// example, 4000 px of text in a 600 px view gives about 6.7 rows, which is more than six,
		// so the toggle is shown.
		if (mContentView != null && mFoldingEnable) {
			float textWidth = mContentView
					.getPaint().measureText(mContent, 0, mContent.length());
			if (width > 0) {
				if ((textWidth / width) > MAX_ROW) {
					mFold.setVisibility(View.VISIBLE);
				} else {
					mFold.setVisibility(View.GONE);
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	}

}
