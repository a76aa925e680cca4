/*
 * Builds a four-row numeric keypad at the bottom of a LinearLayout whose buttons edit a given
 * EditText directly, so the system input method is not needed. The keypad starts hidden; showView
 * and hideView toggle it, and isHinde lets the host hide it on a touch outside both the keypad and
 * the field.
 */
package meldalix.control;

import android.app.Activity;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 股票代码键盘：代替系统输入法，加在 parent 的底部，按键写入 EditText
 */
public class KeyBoardUtil {
	private static final String KEY_HIDE = "隐藏";
	private static final String KEY_DELETE = "删除";
	private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"},
			{KEY_HIDE, "0", KEY_DELETE}};

	private EditText mEditText;
	private LinearLayout keyboardView;

	public KeyBoardUtil(LinearLayout parent, Activity activity, EditText editText) {
		mEditText = editText;
		keyboardView = new LinearLayout(activity);
		keyboardView.setOrientation(LinearLayout.VERTICAL);
		keyboardView.setVisibility(View.GONE);
		for (String[] row : KEYS) {
			LinearLayout rowView = new LinearLayout(activity);
			for (final String key : row) {
				Button btn = new Button(activity);
				btn.setText(key);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onKey(key);
					}
				});
				// Width 0 with weight 1 gives the three keys of a row equal widths.
				rowView.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			keyboardView.addView(rowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		// Added as parent's last child, after any views already in it.
		parent.addView(keyboardView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	private void onKey(String key) {
		if (KEY_HIDE.equals(key)) {
			hideView();
			return;
		}
		Editable text = mEditText.getText();
		int start = mEditText.getSelectionStart();
		int end = mEditText.getSelectionEnd();
		if (start < 0) { // 没有光标时写在末尾
			start = end = text.length();
		}
		// Delete removes the selected range, or else the character before the cursor; at position
		// 0 it does nothing.
		if (KEY_DELETE.equals(key)) {
			if (start < end) {
				text.delete(start, end);
			} else if (start > 0) {
				text.delete(start - 1, start);
			}
		} else {
			// With no selection start equals end, so the digit is inserted at the cursor.
			text.replace(start, end, key);
		}
	}

	public void showView() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	public void hideView() {
		keyboardView.setVisibility(View.GONE);
	}

	public boolean isShow() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * 点在键盘和输入框以外时收起键盘
	 *
	 * @return 是否收起了键盘
	 */
	public boolean isHinde(MotionEvent ev) {
		if (!isShow() || isInView(keyboardView, ev) || isInView(mEditText, ev)) {
			return false;
		}
		hideView();
		return true;
	}

	private boolean isInView(View v, MotionEvent ev) {
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		// Raw coordinates are screen-based, like getLocationOnScreen; the right and bottom edges
		// count as outside.
		return ev.getRawX() >= loc[0] && ev.getRawX() < loc[0] + v.getWidth()
				&& ev.getRawY() >= loc[1] && ev.getRawY() < loc[1] + v.getHeight();
	}
}
