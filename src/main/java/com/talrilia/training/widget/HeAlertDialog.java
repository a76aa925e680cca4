/*
 * Shows a confirmation dialog whose title, message and two button labels are stored by setters and
 * only applied to the views inside show(), so setters must run before show for their values to
 * appear. Each part with empty text is hidden, and the divider lines and bottom button row are
 * shown or hidden to match which buttons remain. A button press first notifies the optional
 * listener, then confirms or cancels an attached JsResult, and finally dismisses the dialog. The
 * static factories cover plain strings, string resource ids and a single-button form for
 * JavaScript alerts.
 */
package com.talrilia.training.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.tools.BaseDialog;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;

/**
 * 自定义dialog
 */
public class HeAlertDialog extends BaseDialog {
	private TextView 	mTitleTextView;		//标题
	private TextView 	mContentTextView;	//内容
	private Button 		mPositiveBtn,mNegativeBtn;		//确定取消
	private View		mVerticalLineView,mHorizotalLineView;//竖线，短的横线
	
	private View		mIntervalView;		//横线
	private Context 	mContext;
	private LinearLayout mLinearLayout;
	private LinearLayout linearLayout;
	private String title,message,positiveBtnTXT,negativeBtnTXT;//标题，内容，确定取消的文字
	/**
	 * Optional; when null, a button press only settles the JsResult and dismisses.
	 */
	private AlterDialogBtnListener mAlterDialogBtnListener;
	/**
	 * Settled by whichever button is pressed: confirm for the positive one, cancel for the
	 * negative one.
	 */
	private JsResult jsResult;
	public interface AlterDialogBtnListener{
		public void onDialogPositiveClick(HeAlertDialog dialog);
		public void onDialogNegativeClick(HeAlertDialog dialog);
	}
	
	public HeAlertDialog(Context context) {
		super(context, R.style.HeDialog);
		mContext = context;
		// The layout must be set before initView, because the view lookups read from it.
		setContentView(R.layout.dialog_alter);
		initView();
	}
	
	/**
	 * initialize dialog 
	 */
	private void initView(){
		mTitleTextView 	 	  = (TextView) getView(R.id.title);
		mContentTextView  	  = (TextView) getView(R.id.message);
		mPositiveBtn 		  = (Button) getView(R.id.positive);
		mNegativeBtn 		  = (Button) getView(R.id.negative);
		linearLayout		  = (LinearLayout) getView(R.id.content_layout);
		mVerticalLineView     = getView(R.id.view_vertical_line);
		mLinearLayout		  = (LinearLayout) getView(R.id.widget_frame);
		mHorizotalLineView	  = getView(R.id.view_horizotal_line);
		mIntervalView		  = getView(R.id.bottom_line);
		
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it can still read the dialog's state.
				if(mAlterDialogBtnListener != null)
				{
					mAlterDialogBtnListener.onDialogPositiveClick(HeAlertDialog.this);
				}
				if(jsResult != null){
					jsResult.confirm();
				}
				dismiss();
			}
		});
		
		mNegativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mAlterDialogBtnListener != null)
				{
					mAlterDialogBtnListener.onDialogNegativeClick(HeAlertDialog.this);
				}
				if(jsResult != null){
					jsResult.cancel();
				}
				dismiss();
			}
		});
	}
	
	/**
	 * set style to dialog,then show
	 */
	@Override
	public void show() {
		// Null and zero-length text both count as empty and hide the matching view.
		if(TextUtils.isEmpty(title)){
			mTitleTextView.setVisibility(View.GONE);
		}else{
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setText(title);
		}
		if(TextUtils.isEmpty(message)){
			mContentTextView.setVisibility(View.GONE);
		}else{
			mContentTextView.setVisibility(View.VISIBLE);
			mContentTextView.setText(message);
		}
		if(TextUtils.isEmpty(positiveBtnTXT)) 
		{
			mPositiveBtn.setVisibility(View.GONE);
		}
		else 
		{
			mPositiveBtn.setVisibility(View.VISIBLE);
			mPositiveBtn.setText(positiveBtnTXT);
		}
		if(TextUtils.isEmpty(negativeBtnTXT)) 
		{
			mNegativeBtn.setVisibility(View.GONE);
		}
		else 
		{
			mNegativeBtn.setVisibility(View.VISIBLE);
			mNegativeBtn.setText(negativeBtnTXT);
		}
		// 只有一个按钮时隐藏竖线
		if(mPositiveBtn.getVisibility() == View.GONE||mNegativeBtn.getVisibility() == View.GONE){
			mVerticalLineView.setVisibility(View.GONE);
		}
		
		// With no button text at all, the bottom button row is removed and the two horizontal
		// lines are shown instead.
		if(TextUtils.isEmpty(positiveBtnTXT) && TextUtils.isEmpty(negativeBtnTXT)){
			mHorizotalLineView.setVisibility(View.VISIBLE);
			mIntervalView.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.GONE);
		}
		// 标题或者内容其中一个为空的情况，标题文字换成2两行或 1 行显示，去掉第二行标题
		if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(message)){  

			mTitleTextView.setMaxLines(1);
			mContentTextView.setMaxLines(3);
			
			// The cast requires the content layout to sit inside a RelativeLayout; 15 dp is
			// converted to pixels with the screen density for the top and bottom margins.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.setMargins(0, HUtils.dip2px(15, HUtils.getDensity(mTitleTextView.getContext())), 0, HUtils.dip2px(15, HUtils.getDensity(mTitleTextView.getContext())));
			// The layout request makes the changed margins take effect.
			mTitleTextView.requestLayout();	

		}else if(!TextUtils.isEmpty(title)){
			
			 // A title alone may wrap to two lines; a message alone keeps its default line limit.
			 mTitleTextView.setMaxLines(2);
		}
		
		// The parent show is called last so the dialog appears with its views already configured.
		super.show();
	}
	
	
	
	public static HeAlertDialog newInstance(Context context)
	{
		return new HeAlertDialog(context);
	}
	/**
	 * 提示框， 标题，内容,取消，确定按钮
	 * @param context
	 * @param title			提示框标题
	 * @param message		提示框内容
	 * @param negativeBtn	取消按钮
	 * @param positiveBtn	确定按钮
	 * @return
	 */
	public static HeAlertDialog newInstance(Context context,String title,String message,String negativeBtn,String positiveBtn)
	{
		HeAlertDialog dialog = new HeAlertDialog(context);
		dialog.setDialogTitle(title);
		dialog.setDialogMessage(message);
		// Parameters arrive negative before positive, so callers give the cancel text first.
		dialog.setPositiveBtn(positiveBtn);
		dialog.setNegativeBtn(negativeBtn);
		return dialog;
	}
	
	/**
	 * 提示框， 标题，内容 
	 * @param context
	 * @param title
	 * @param message
	 * @return
	 */
	public static HeAlertDialog newInstance(Context context,String title,String message,JsResult result)
	{
		HeAlertDialog dialog = new HeAlertDialog(context);
		// Not cancelable, so back or outside taps cannot close it and the JsResult is settled only
		// through the confirm button.
		dialog.setCancelable(false);
		dialog.setJsResult(result);
		dialog.setDialogTitle(title);
		dialog.setDialogMessage(message);
		// No negative text is set, so show hides the negative button and the vertical divider.
		dialog.setPositiveBtn("确定");
		return dialog;
	}
	
	
	public static HeAlertDialog newInstance(Context context, int titleResId, int messageResId, int negativeBtnTestResId, int positiveBtnTestResId)
	{
		// Checked first because getString below needs the context.
		if (context == null) 
		{
			throw new IllegalArgumentException("context is null!");
		}
		// A resource id of zero means no text; it becomes null and show hides that part.
		return newInstance(context,
						titleResId != 0 ? context.getString(titleResId) : null,
						messageResId != 0 ? context.getString(messageResId) : null,
						negativeBtnTestResId != 0 ? context.getString(negativeBtnTestResId) : null,
						positiveBtnTestResId != 0 ? context.getString(positiveBtnTestResId) : null);
	}
	
	public HeAlertDialog setDialogTitle(String title) 
	{
		this.title = title;
		return this;
	}
	
	public HeAlertDialog setDialogMessage(String message) 
	{
		this.message = message;
		return this;
	}
	
	public HeAlertDialog setPositiveBtn(String positiveBtnTXT) 
	{
		this.positiveBtnTXT = positiveBtnTXT;
		return this;
	}
	
	public HeAlertDialog setJsResult(JsResult jsResult) {
		this.jsResult = jsResult;
		return this;
	}
	
	public HeAlertDialog setNegativeBtn(String negativeBtnTXT) 
	{
		this.negativeBtnTXT = negativeBtnTXT;
		return this;
	}
	
	public HeAlertDialog setDialogTitle(int resId) 
	{
		// Resource setters resolve the string immediately with the dialog's context.
		title = mContext.getString(resId);
		return this;
	}
	
	public HeAlertDialog setDialogMessage(int resId) 
	{
		this.message = mContext.getString(resId);
		return this;
	}
	
	public HeAlertDialog setPositiveBtn(int resId) 
	{
		this.positiveBtnTXT = mContext.getString(resId);;
		return this;
	}
	
	public HeAlertDialog setNegativeBtn(int resId) 
	{
		this.negativeBtnTXT = mContext.getString(resId);;
		return this;
	}
	
	/**
	 * Returns this so calls can be chained like the other setters.
	 */
	public HeAlertDialog setOnAlterDialogBtnListener(AlterDialogBtnListener alterDialogListener)
	{
		mAlterDialogBtnListener = alterDialogListener;
		return this;
	}
	
}
