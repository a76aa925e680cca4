/*
 * Shows article entries, one title and one last-update time per row, on top of BaseUIAdapter,
 * which holds the list and supplies the per-row view holder.
 */
package com.talrilia.training.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.bean.PrivateDetail;

import java.util.List;

public class PrivateDetailAdapter extends BaseUIAdapter<PrivateDetail> {

    private TextView detailContent;
    private TextView detailTime;
    private Context context;

    public PrivateDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public List<PrivateDetail> getList() {
        return mList;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_private_detail;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {

        detailContent = (TextView) holder.obtainView(convertView, R.id.detail_content);
        detailTime = (TextView) holder.obtainView(convertView, R.id.detail_time);

        PrivateDetail privateDetail = mList.get(position);
        detailContent.setText(privateDetail.getArticle_title());

        // The stored time is in seconds and is widened to long before the multiply, so
        // 1,500,000,000 becomes 1,500,000,000,000 ms instead of overflowing int.
        detailTime.setText(TimeUtil.formatTimeYMDhs((long) privateDetail.getLastArticleTime() * 1000));

        return convertView;
    }

}
