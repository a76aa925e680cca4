/*
 * Keeps its own teacher list, which setTeacherList replaces and addTeacherList extends, and
 * renders it with the classic convertView and ViewHolder recycling. boundData styles each row by
 * teacher type: types -1 and 1 show the chief hat, badge and divider lines, and any other type
 * hides them. It then loads the portrait and fills the name and intro text. Taps on the portrait
 * or the name pass the teacher id, stored in the view tags, to the OnTeacherClickListener given at
 * construction.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.bean.Teacher;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyTeacherAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list. Incoming lists have their elements copied in, and the caller's
     * list object is never stored.
     */
    private List<Teacher> mTeacherList;
    private OnTeacherClickListener mListener;
    private Picasso picasso;

    public MyTeacherAdapter(Context context, OnTeacherClickListener listener) {
        mContext = context;
        mListener = listener;
        mTeacherList = new ArrayList<>();
        picasso = Picasso.with(mContext);
    }

    /**
     * A null argument is ignored and the current contents are kept. notifyDataSetInvalidated tells
     * the attached AdapterView that the old data is no longer valid.
     */
    public void setTeacherList(List<Teacher> list) {
        if (list != null) {
            mTeacherList.clear();
            mTeacherList.addAll(list);
            this.notifyDataSetInvalidated();
        }
    }

    /**
     * Appends the new teachers after the existing ones and asks the view to redraw. A null
     * argument changes nothing.
     */
    public void addTeacherList(List<Teacher> list) {
        if (list != null) {
            mTeacherList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Because the layout is inflated with a null parent, the layout_* attributes on the
            // item's root element are not applied.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_my_teacher, null);
            holder.chiefTopLine = convertView.findViewById(R.id.chief_top_line);
            holder.chiefBottomLine = convertView.findViewById(R.id.chief_bottom_line);
            holder.teacherPortrait = (ImageView) convertView.findViewById(R.id.teacher_portrait);
            holder.chiefHatImg = (ImageView) convertView.findViewById(R.id.chief_hat_img);
            holder.teacherName = (TextView) convertView.findViewById(R.id.teacher_name);
            holder.teacherIntro = (TextView) convertView.findViewById(R.id.teacher_intro);
            holder.teacherChiefImg = (ImageView) convertView.findViewById(R.id.teacher_chief_img);
            // The holder is kept in the view's tag, so recycled views skip the findViewById
            // lookups on later binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        boundData(position, holder);
        return convertView;
    }

    private void boundData(int position, ViewHolder holder) {
        Teacher teacher = this.mTeacherList.get(position);
        // Type -1 and type 1 both show the chief decorations. Type -1 also uses a different intro
        // color and an image meant for the case with no chief teacher.
        if (teacher.getType() == -1) {  // 暂无首席老师
            holder.chiefHatImg.setVisibility(View.VISIBLE);
            holder.teacherChiefImg.setVisibility(View.VISIBLE);
            holder.chiefTopLine.setVisibility(View.VISIBLE);
            holder.chiefBottomLine.setVisibility(View.VISIBLE);
            holder.teacherIntro.setTextColor(this.mContext.getResources().getColor(R.color.color_ff7111));
            holder.teacherPortrait.setImageResource(R.mipmap.icon_chief_teacher_no_have);
        } else if (teacher.getType() == 1) {  // 首席老师
            holder.chiefHatImg.setVisibility(View.VISIBLE);
            holder.teacherChiefImg.setVisibility(View.VISIBLE);
            holder.chiefTopLine.setVisibility(View.VISIBLE);
            holder.chiefBottomLine.setVisibility(View.VISIBLE);
            holder.teacherIntro.setTextColor(this.mContext.getResources().getColor(R.color.color_888888));
            holder.teacherPortrait.setImageResource(R.mipmap.default_potrait);
        } else {  // 普通老师
            holder.chiefHatImg.setVisibility(View.GONE);
            holder.teacherChiefImg.setVisibility(View.GONE);
            holder.chiefTopLine.setVisibility(View.GONE);
            holder.chiefBottomLine.setVisibility(View.GONE);
            holder.teacherIntro.setTextColor(this.mContext.getResources().getColor(R.color.color_888888));
            holder.teacherPortrait.setBackgroundDrawable(null);
            holder.teacherPortrait.setImageResource(R.mipmap.default_potrait);
        }
        // A successful Picasso load replaces the image set above. With an empty URL, any pending
        // request for this recycled view is cancelled so that it cannot overwrite the
        // type-specific image.
        if (!TextUtils.isEmpty(teacher.getTeacherPortrait())) {
            picasso.load(teacher.getTeacherPortrait()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(holder.teacherPortrait);
        } else {
            picasso.cancelRequest(holder.teacherPortrait);
        }
        holder.teacherName.setText(teacher.getTeacherName());
        if (!TextUtils.isEmpty(teacher.getTeacherIntro())) {
            holder.teacherIntro.setText(teacher.getTeacherIntro());
        } else {
            holder.teacherIntro.setText(" ");
        }
        // The listeners read the id from the tag at click time rather than capturing it. The cast
        // in onClick therefore expects getTeacherId to return a String.
        holder.teacherName.setTag(teacher.getTeacherId());
        holder.teacherPortrait.setTag(teacher.getTeacherId());
        // The click is dropped when no listener was given or when the id is empty.
        holder.teacherPortrait.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mListener != null) {
                    String teacherId = (String) v.getTag();
                    if (!TextUtils.isEmpty(teacherId)) {
                        mListener.onHeaderClick(teacherId);
                    }
                }
            }
        });
        holder.teacherName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mListener != null) {
                    String teacherId = (String) v.getTag();
                    if (!TextUtils.isEmpty(teacherId)) {
                        mListener.onHeaderClick(teacherId);
                    }
                }
            }
        });
    }

    public int getCount() {
        return this.mTeacherList.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing. With three teachers, for
        // example, positions -1 and 3 both give null.
        return (position <= -1 || position >= this.mTeacherList.size()) ? null : this.mTeacherList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the internal list itself. Changes made through it are not announced to the view
     * unless a notify call follows.
     */
    public List<Teacher> getmTeacherList() {
        return mTeacherList;
    }

    static class ViewHolder {
        ImageView chiefHatImg;
        ImageView teacherChiefImg;
        ImageView teacherPortrait;
        View chiefTopLine;
        View chiefBottomLine;
        TextView teacherIntro;
        TextView teacherName;

        ViewHolder() {
        }
    }

    /**
     * Receives the id of the teacher whose portrait or name was tapped.
     */
    public interface OnTeacherClickListener {
        void onHeaderClick(String str);
    }
}
