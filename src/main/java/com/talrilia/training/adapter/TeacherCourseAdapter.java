/*
 * Feeds an expandable list where each group is a title string and its children are course items.
 * The children are kept in a list of lists indexed in parallel with the titles. Both must be
 * supplied through the setters before the list is drawn. Each child's course type picks its row.
 * Type 0 draws a sale card with up to three class cover images, and every other type draws a
 * standard course row whose count text is formatted by type. Rows are recycled by keeping a holder
 * of looked-up views in each row's tag.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.bean.TeacherCourseItemData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 直播课分组适配器类
 *
 */
public class TeacherCourseAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty, so the group count is 0 until setGroupData is called.
     */
    private ArrayList<String> groupData = new ArrayList<String>();
    /**
     * Null until setChildData is called; the outer index must line up with groupData, and inner
     * lists may be null.
     */
    private ArrayList<ArrayList<TeacherCourseItemData>> mTeacherCourseItemDataList;
    private int type;
    private Context mContext;

    public TeacherCourseAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty inner list yields 0 children. The outer list still needs an entry for
        // every group index, or get throws.
        return mTeacherCourseItemDataList.get(groupPosition) != null &&
                mTeacherCourseItemDataList.get(groupPosition).size() != 0 ? mTeacherCourseItemDataList.get(groupPosition).size() : 0;

    }

    @Override
    public String getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public TeacherCourseItemData getChild(int groupPosition, int childPosition) {
        return mTeacherCourseItemDataList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder mGroupViewHolder = null;
        // First use inflates the row and caches its title view in a holder stored as the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            mGroupViewHolder = new GroupViewHolder();
            convertView = View.inflate(mContext, R.layout.item_group_teachercourse, null);
            mGroupViewHolder.teacherCourseGroupItemTitle_Tv = (TextView) convertView.findViewById(R.id.teacherCourseGroupItemTitle_Tv);
            convertView.setTag(mGroupViewHolder);
        } else {
            mGroupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        mGroupViewHolder.teacherCourseGroupItemTitle_Tv.setText(getGroup(groupPosition));

        return convertView;
    }

    @Override
    public int getChildTypeCount() {
        // The framework keeps a recycle pool per child type, so getChildType must return 0 to 3. A
        // recycled convertView then always carries the holder class made for its type.
        return 4;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        TeacherCourseItemData mTeacherCourseItemData = mTeacherCourseItemDataList.get(groupPosition).get(childPosition);
        // The course type is returned unchanged as the view type, which ties the data values to
        // the range above.
        return mTeacherCourseItemData.getCourseType();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        SaleViewHolder mSaleViewHolder = null;
        int type = getChildType(groupPosition, childPosition);

        // Type 0 builds the sale card; every other type uses the standard row.
        if (type == 0) {
            if (convertView == null) {
                mSaleViewHolder = new SaleViewHolder();
                convertView = View.inflate(mContext, R.layout.item_child_sale_teachercourse, null);
                mSaleViewHolder.teacherCourseGroupSaleTitleTv = (TextView) convertView.findViewById(R.id.teacherCourseGroupSaleTitleTv);
                mSaleViewHolder.teacherCourseGroupSaleContentTv = (TextView) convertView.findViewById(R.id.teacherCourseGroupSaleContentTv);
                mSaleViewHolder.teacherCourseGroupSaleImage1 = (ImageView) convertView.findViewById(R.id.teacherCourseGroupSaleImage1);
                mSaleViewHolder.teacherCourseGroupSaleImage2 = (ImageView) convertView.findViewById(R.id.teacherCourseGroupSaleImage2);
                mSaleViewHolder.teacherCourseGroupSaleImage3 = (ImageView) convertView.findViewById(R.id.teacherCourseGroupSaleImage3);
                mSaleViewHolder.teacherCourseGroupSalePlus2 = (ImageView) convertView.findViewById(R.id.teacherCourseGroupSalePlus2);

                convertView.setTag(mSaleViewHolder);
            } else {
                mSaleViewHolder = (SaleViewHolder) convertView.getTag();
            }
            // The title is numbered from 1, so childPosition 0 shows 1.
            mSaleViewHolder.teacherCourseGroupSaleTitleTv.setText(String.format(mContext.getString(R.string.teacher_course_group_sale_title), childPosition + 1));
            mSaleViewHolder.teacherCourseGroupSaleContentTv.setText(String.format(mContext.getString(R.string.teacher_course_group_sale_privilege), getChild(groupPosition, childPosition).jieSheng));

            // When classInfo is null, none of the three images or their visibilities are set, so
            // the row keeps what it showed before.
            if (getChild(groupPosition, childPosition).classInfo != null) {
                // With two classes or fewer, the third image and its plus sign are hidden, and any
                // other size shows them. Visibility is set in both branches because the views are
                // reused.
                if (getChild(groupPosition, childPosition).classInfo.size() <= 2) {
                    mSaleViewHolder.teacherCourseGroupSaleImage3.setVisibility(View.GONE);
                    mSaleViewHolder.teacherCourseGroupSalePlus2.setVisibility(View.GONE);
                } else {
                    mSaleViewHolder.teacherCourseGroupSaleImage3.setVisibility(View.VISIBLE);
                    mSaleViewHolder.teacherCourseGroupSalePlus2.setVisibility(View.VISIBLE);
                }
                // Slots with no matching entry have any pending load cancelled and the default
                // cover restored. For example, with size 1, slots 2 and 3 are reset and slot 3 is
                // hidden.
                if (getChild(groupPosition, childPosition).classInfo.size() < 2) {
                    Picasso.with(mContext).cancelRequest(mSaleViewHolder.teacherCourseGroupSaleImage2);
                    mSaleViewHolder.teacherCourseGroupSaleImage2.setImageResource(R.mipmap.lesson_default_cover);
                }
                if (getChild(groupPosition, childPosition).classInfo.size() < 3) {
                    Picasso.with(mContext).cancelRequest(mSaleViewHolder.teacherCourseGroupSaleImage3);
                    mSaleViewHolder.teacherCourseGroupSaleImage3.setImageResource(R.mipmap.lesson_default_cover);
                }

                // Each of the first three entries fills the slot with the same index, and entries
                // past index 2 are ignored. A blank logo URL leaves that slot unchanged. Slot 3
                // loads without a placeholder or an error image.
                for (int i = 0; i < getChild(groupPosition, childPosition).classInfo.size(); i++) {
                    if (!getChild(groupPosition, childPosition).classInfo.isEmpty()) {
                        if (i == 0) {
                            if (getChild(groupPosition, childPosition).classInfo.get(0).logoUrl != null && !TextUtils.isEmpty(getChild(groupPosition, childPosition).classInfo.get(0).logoUrl)) {
                                Picasso.with(mContext).load(getChild(groupPosition, childPosition).classInfo.get(0).logoUrl).placeholder(R.mipmap.lesson_default_cover)
                                        .error(R.mipmap.lesson_default_cover).into(mSaleViewHolder.teacherCourseGroupSaleImage1);
                            }
                        } else if (i == 1) {
                            if (getChild(groupPosition, childPosition).classInfo.get(1).logoUrl != null && !TextUtils.isEmpty(getChild(groupPosition, childPosition).classInfo.get(1).logoUrl)) {
                                Picasso.with(mContext).load(getChild(groupPosition, childPosition).classInfo.get(1).logoUrl).placeholder(R.mipmap.lesson_default_cover)
                                        .error(R.mipmap.lesson_default_cover).into(mSaleViewHolder.teacherCourseGroupSaleImage2);
                            }
                        } else if (i == 2) {
                            if (getChild(groupPosition, childPosition).classInfo.get(2).logoUrl != null && !TextUtils.isEmpty(getChild(groupPosition, childPosition).classInfo.get(2).logoUrl)) {
                                Picasso.with(mContext).load(getChild(groupPosition, childPosition).classInfo.get(2).logoUrl).into(mSaleViewHolder.teacherCourseGroupSaleImage3);
                            }
                        }
                    }
                }
            }


        } else {
            // Course types other than 0 share this layout; the count text below depends on the
            // type.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_child_teachercourse, null);
                mViewHolder.teacherCourseItemImage_Iv = (ImageView) convertView.findViewById(R.id.teacherCourseItemImage_Iv);
                mViewHolder.teacherCourseItemTitle_Tv = (TextView) convertView.findViewById(R.id.teacherCourseItemTitle_Tv);
                mViewHolder.teacherCourseItemTime_Tv = (TextView) convertView.findViewById(R.id.teacherCourseItemTime_Tv);
                mViewHolder.teacherCourseItemCount_Tv = (TextView) convertView.findViewById(R.id.teacherCourseItemCount_Tv);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }


            // Cancelling before setting the default keeps an earlier bind's load from replacing
            // it.
            if (!TextUtils.isEmpty(getChild(groupPosition, childPosition).logoUrl)) {
                Picasso.with(mContext).load(getChild(groupPosition, childPosition).logoUrl).placeholder(R.mipmap.default_potrait)
                        .error(R.mipmap.default_potrait).into(mViewHolder.teacherCourseItemImage_Iv);
            } else {
                Picasso.with(mContext).cancelRequest(mViewHolder.teacherCourseItemImage_Iv);
                mViewHolder.teacherCourseItemImage_Iv.setImageResource(R.mipmap.default_potrait);
            }
            mViewHolder.teacherCourseItemTitle_Tv.setText(getChild(groupPosition, childPosition).className);
            mViewHolder.teacherCourseItemTime_Tv.setText(getChild(groupPosition, childPosition).classTeacheringDesc);

            // Types 1 and 2 abbreviate counts longer than five characters. A non-numeric string of
            // that length makes parseLong throw NumberFormatException.
            if (type == 1 || type == 2) {
                if (getChild(groupPosition, childPosition).orderNum != null) {
                    if (getChild(groupPosition, childPosition).orderNum.length() > 5) {
                        long number = Long.parseLong(getChild(groupPosition, childPosition).orderNum);
                        // The division is integer division, so "123456" gives 12. Math.floor
                        // returns a double, so the text reads "12.0" followed by the unit string.
                        mViewHolder.teacherCourseItemCount_Tv.setText(Math.floor(number / 10000) + mContext.getString(R.string.teacher_course_group_ten_thousand));
                    } else {
                        mViewHolder.teacherCourseItemCount_Tv.setText("" + getChild(groupPosition, childPosition).orderNum);
                    }
                } else {
                    mViewHolder.teacherCourseItemCount_Tv.setText("");
                }
            } else if (type == 3) {
                // Type 3 hides the count when it is empty or "0", and shows the raw string
                // otherwise. Visibility is set in both branches because rows are reused.
                if (TextUtils.isEmpty(getChild(groupPosition, childPosition).orderNum)
                        || "0".equals(getChild(groupPosition, childPosition).orderNum)) {
                    mViewHolder.teacherCourseItemCount_Tv.setVisibility(View.GONE);
                    mViewHolder.teacherCourseItemCount_Tv.setText("");
                } else {
                    mViewHolder.teacherCourseItemCount_Tv.setVisibility(View.VISIBLE);
                    mViewHolder.teacherCourseItemCount_Tv.setText("" + getChild(groupPosition, childPosition).orderNum);
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setGroupData(ArrayList<String> groupData) {
        this.groupData = groupData;
    }

    /**
     * Stores the caller's list as is; the outer size must match the group titles.
     */
    public void setChildData(ArrayList<ArrayList<TeacherCourseItemData>> mTeacherCourseItemDataList) {
        this.mTeacherCourseItemDataList = mTeacherCourseItemDataList;
    }

    /**
     * Returns the same list object the adapter reads, so changes to it show on the next redraw.
     */
    public ArrayList<ArrayList<TeacherCourseItemData>> getChildData() {
        return mTeacherCourseItemDataList;
    }

    /**
     * 分组缓存
     */
    public class GroupViewHolder {
        TextView teacherCourseGroupItemTitle_Tv;
    }

    /**
     * 孩子缓存
     */
    public class ViewHolder {
        /**
         * Views of the standard course row.
         */
        ImageView teacherCourseItemImage_Iv;
        TextView teacherCourseItemTitle_Tv;
        TextView teacherCourseItemTime_Tv;
        TextView teacherCourseItemCount_Tv;
    }

    public class SaleViewHolder {
        /**
         * Views of the type 0 sale card; the third image and its plus sign are toggled together.
         */
        TextView teacherCourseGroupSaleTitleTv;
        TextView teacherCourseGroupSaleContentTv;
        ImageView teacherCourseGroupSaleImage1;
        ImageView teacherCourseGroupSaleImage2;
        ImageView teacherCourseGroupSaleImage3;
        ImageView teacherCourseGroupSalePlus2;
    }
}
