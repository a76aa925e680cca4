package com.talrilia.training.hangqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talrilia.training.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base adapter that keeps its own copy of the items. Subclasses name a layout, and getViewInLayout
 * finds that layout's views through a string resource of the same name.
 */
public abstract class SystemBasicAdapter extends BaseAdapter {

	protected List<Object> items;
	protected HashMap<String, View> viewHashMapObj = null;
	protected ListView listView;
	protected Context context;
	protected LayoutInflater mInflater;
	protected int resourceId;

	public class ViewHolder {

	}

	public abstract String setLayoutName();

	public abstract void setViewsProperty();

	/**
	 * Copies listItems, so later changes to the caller's list are not seen. listItems must not be
	 * null.
	 */
	public SystemBasicAdapter(Context context, List<?> listItems, ListView lv) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.items = new ArrayList<Object>();
		items.addAll(listItems);
		listView = lv;
	}

	public SystemBasicAdapter(Context context, List<?> listItems, ListView lv, int resourseId) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.items = new ArrayList<Object>();
		items.addAll(listItems);
		listView = lv;
		this.resourceId = resourseId;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void removeAll() {
		if (items != null) {
			items.clear();
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Does not notify; callers must call notifyDataSetChanged themselves.
	 */
	public void setitems(List<?> listitem) {
		if (items != null) {
			items.clear();
		} else {
			items = new ArrayList<Object>();
		}
		items.addAll(listitem);
	}

	/**
	 * Throws for an out-of-range position, as List.get does.
	 */
	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup par) {
		return convertView;
	}

	/**
	 * Returns the part of the layout name before the first underscore.
	 */
	protected String getLayoutRoot(String root_rstring) {
		// For example, "item_stock" gives "item".
		return setLayoutName().split("_")[0];
	}

	/**
	 * Get a resource id from an inner class of R by reflection.
	 * 
	 * @param rInnerClass
	 *            inner class of R (like "id" for R$id)
	 * @param valueName
	 *            value name of the field in R
	 * @return the resource id, or -1 if the inner class was not found
	 * @throws Exception
	 *             if the field can't be read
	 */
	protected final int getResourceId(String rInnerClass, String valueName) throws Exception {
		// Stays -1 only when R has no such inner class; a missing field throws instead. getInt
		// ignores its argument for a static field.
		int innerClassResId = -1;
		// get all inner class of R
		Class<?>[] classInR = R.class.getClasses();
		int numClassInR = classInR.length;
		String rName = R.class.getPackage().getName() + ".R$" + rInnerClass;
		Class<?> tempClass;
		for (int i = 0; i < numClassInR; i++) {
			tempClass = classInR[i];
			if (tempClass.getName().equals(rName)) {
				try {
					Field field = tempClass.getField(valueName);
					innerClassResId = field.getInt(valueName);
				} catch (Exception e) {
					// can't get the resource value
					throw new Exception("not find R." + rInnerClass + "." + valueName);
				}
			}
		}

		return innerClassResId;
	}

	/**
	 * Get a map of the views in the given view, keyed by the view names listed
	 * in the string resource named after the layout; each view gets its name
	 * as tag.
	 * 
	 * @return the view map
	 * @throws Exception
	 */
	protected final HashMap<String, View> getViewInLayout(View view) throws Exception {
		// get view id array in the view
		int resourceId = getResourceId("string", setLayoutName());
		// The string resource must hold comma-separated view names with no spaces, because " code"
		// would not match a field in R.id.
		String[] viewNameArray = context.getString(resourceId).split(",");
		HashMap<String, View> map = null;
		if ((viewNameArray != null) && (viewNameArray.length > 0)) {
			map = new HashMap<String, View>();
			String viewName;
			View v;
			int resId;
			int numView = viewNameArray.length;
			for (int i = 0; i < numView; i++) {
				viewName = viewNameArray[i];
				resId = getResourceId("id", viewNameArray[i]);
				if (resId > 0) {
					v = view.findViewById(resId);
					v.setTag(viewName);
					map.put(viewName, v);
				}
			}
		}
		return map;
	}
}
