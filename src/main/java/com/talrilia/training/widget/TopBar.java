/*
 * Builds a top bar from view_top_bar with a left image button, a right text button and a title
 * centred in the container. The constructor reads the TopBar attributes, then either adds a
 * TextView title or inflates the layout named by topDefinedView into the container. It then styles
 * both buttons and the background. Clicks on either button are forwarded to a TopBarClickListener,
 * which may be set or replaced at any time.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;

public class TopBar extends RelativeLayout {

	private RelativeLayout relativeLayout;
	private int totalBackground;

	// 标题
	private boolean isDefinedView;
	private LayoutParams titleParams;
	// 自定义view
	private View titleView;
	// 默认的标题
	private TextView title;
	private int titleTextColor;
	private String titleText;
	private float titleTextSize;

	// 左边的view
	private ImageView leftButton;
	private Drawable leftBackground;

	// 右边的view
	private Button rightButton;
	private Drawable rightBackground;
	private String rightText;
	private int rightTextColor;

	// 回调接口
	private TopBarClickListener listener;

	public interface TopBarClickListener {
		void onLeftViewClick();

		void onRightViewClick();
	}

	public void setOnTopBarClickListener(TopBarClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setLeftViewVisible(int state) {
		leftButton.setVisibility(state);
	}

	public void setRightViewVisible(int state) {
		rightButton.setVisibility(state);
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TopBar);

		View v = LayoutInflater.from(context).inflate(R.layout.view_top_bar,
				this, true);

		leftButton = (ImageView) v.findViewById(R.id.left_button);
		rightButton = (Button) v.findViewById(R.id.right_button);
		relativeLayout = (RelativeLayout) v.findViewById(R.id.container);

		// Missing colors default to opaque white; missing text or drawables are read as null.
		totalBackground = a.getColor(R.styleable.TopBar_topTotalBackground,
				0xffffffff);

		rightText = a.getString(R.styleable.TopBar_topRightText);
		rightTextColor = a.getColor(R.styleable.TopBar_topRightTextColor, 0xffffffff);

		leftBackground = a.getDrawable(R.styleable.TopBar_topLeftBackground);
		rightBackground = a.getDrawable(R.styleable.TopBar_topRightBackground);

		isDefinedView = a.getBoolean(R.styleable.TopBar_topIsDefinedView, false);

		// 如果没有使用自定义View作为标题
		if (!isDefinedView) {
			title = new TextView(context);
			titleTextColor = a.getColor(R.styleable.TopBar_topTitleTextColor,
					0xffffffff);

			// getDimension returns pixels and the default 22 is used as given, which is why the
			// size is applied in px below. An unset size therefore gives 22 px, not 22 sp.
			titleTextSize = a.getDimension(R.styleable.TopBar_topTitleTextSize,
					22);

			titleText = a.getString(R.styleable.TopBar_topTitleText);

			title.setText(titleText);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			title.setTextColor(titleTextColor);

			title.setGravity(Gravity.CENTER);
			titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			relativeLayout.addView(title, titleParams);

		} else {
			// 获取自定义的View
			int resId = a.getResourceId(R.styleable.TopBar_topDefinedView,
					R.layout.include_top_indicator);
			titleView = LayoutInflater.from(context).inflate(resId,
					relativeLayout, true);

			titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		}

		// All attribute reads happen above this line, because the TypedArray must not be used
		// after recycling.
		a.recycle();

		leftButton.setImageDrawable(leftBackground);
		rightButton.setBackgroundDrawable(rightBackground);
		rightButton.setText(rightText);
		rightButton.setTextColor(rightTextColor);
		relativeLayout.setBackgroundColor(totalBackground);

		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after construction still receives
				// clicks; with none set, clicks do nothing.
				if (listener != null) {
					listener.onLeftViewClick();
				}
			}
		});

		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightViewClick();
				}
			}
		});
	}


	/**
	 * Non-null only when topIsDefinedView is true.
	 */
	public View getTitleView() {
		return titleView;
	}

	/**
	 * title is created only when topIsDefinedView is false, so this applies only to bars that use
	 * the default text title.
	 */
	public void setTitle(String text) {
		title.setText(text);
	}

}
