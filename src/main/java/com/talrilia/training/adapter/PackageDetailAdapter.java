/*
 * Backs a list with the ProjectPackageResultEntity list passed to the constructor rather than the
 * inherited mList, and derives the count, items and ids from that list. getView looks up the
 * image, content and price views through the holder and writes constant literal text into the two
 * text views. It leaves the image view unchanged.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.training.R;
import com.talrilia.training.bean.ProjectPackageResultEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PackageDetailAdapter extends BaseUIAdapter {
    private List<ProjectPackageResultEntity> projects;
    private Context mContext;
    private Picasso imageLoader;
    ImageView imageView;    //图片
    TextView tvContent;    //课程名称
    TextView tvPrice;     //用户价格

    public PackageDetailAdapter(Context context, List<ProjectPackageResultEntity> projectList) {
        super(context);
        mContext = context;
        // The caller's list is stored by reference. Later changes to it show up on the next
        // redraw, and a null list makes getCount throw.
        projects = projectList;
        imageLoader = Picasso.with(context);

    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        imageView = holder.obtainView(convertView, R.id.project_portrait);
        tvContent = holder.obtainView(convertView, R.id.tv_project_content);
        tvPrice = holder.obtainView(convertView, R.id.tv_project_price);
        ProjectPackageResultEntity entity = projects.get(position);
        tvContent.setText("课程1");
        tvPrice.setText("168元/年");

        return convertView;
    }

    @Override public int getItemLayoutResId() {
        return R.layout.item_package_detail;
    }
}
