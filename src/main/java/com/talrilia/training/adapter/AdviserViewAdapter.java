/*
 * Feeds a ListView with opinion entries. It inflates one row layout and caches the row's child
 * views in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. Each row shows
 * title, read count, content and a post time built from a seconds timestamp. The icon depends
 * first on the private flag and then on the numeric type id. The constructor or setResult can swap
 * the list, but setResult does not notify observers, so callers refresh the ListView themselves.
 */
package com.talrilia.training.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.bean.OpinionResultEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdviserViewAdapter extends BaseAdapter {
	private int screen_width;
	/**
	 * Starts empty, so getCount returns 0 with the one-argument constructor. The two-argument
	 * constructor and setResult store the caller's list reference instead of copying its items.
	 */
	private List<OpinionResultEntity> result = new ArrayList<OpinionResultEntity>();
	private Context context;

	public AdviserViewAdapter(Context context) {
		this.context = context;
	}

	public AdviserViewAdapter(List<OpinionResultEntity> result, Context context) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {

		return result.size();
	}

	@Override
	public OpinionResultEntity getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setResult(List<OpinionResultEntity> result) {
		this.result = result;
	}

    @SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adviser_fragment_tabhost_views_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tabhost_views_item_viewtitle);
            holder.post_time = (TextView) convertView.findViewById(R.id.tabhost_views_item_time);
            holder.read_count = (TextView) convertView.findViewById(R.id.tabhost_views_item_readcount);
            holder.type_id = (ImageView) convertView.findViewById(R.id.tabhost_views_item_type);
            holder.content = (TextView) convertView.findViewById(R.id.tabhost_views_item_viewcontents);
            holder.tabhost_views_item_isprivete = (ImageView) convertView.findViewById(R.id.tabhost_views_item_isprivete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText("" + result.get(position).getTitle());
        holder.read_count.setText(result.get(position).getRead_count());
        holder.content.setText(result.get(position).getContent());
        // A type id that is null or not numeric leaves typeid at 0. Zero matches none of the icon
        // branches below, so no type icon is shown.
        int typeid = 0;
        try {
            typeid = Integer.valueOf(result.get(position).getType_id());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is compared as the string "true". A private entry shows the private indicator
        // and puts the private icon in the type image, whatever its type id.
        if (result.get(position).getIs_public_or_private().equals("true")) {
            try {
                holder.tabhost_views_item_isprivete.setVisibility(View.VISIBLE);
                holder.type_id.setImageResource(R.mipmap.opinion_isprivate);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Recycled rows may still carry the previous row's indicator and icon, so both are
            // reset before a type icon is chosen. For example, typeid 3 gives the hotspot icon,
            // while 0 or 5 leaves the image empty.
            holder.tabhost_views_item_isprivete.setVisibility(View.INVISIBLE);
            holder.type_id.setImageDrawable(null);
            if (typeid == 1) {
                holder.type_id.setImageResource(R.mipmap.opinion_singlestock);
            }
            if (typeid == 2) {
                holder.type_id.setImageResource(R.mipmap.opinion_marketplace);
            }
            if (typeid == 3) {
                holder.type_id.setImageResource(R.mipmap.opinion_hotspot);
            }
            if (typeid == 4) {
                holder.type_id.setImageResource(R.mipmap.opinion_synthesixe);
            }
        }

        // The value is in seconds, so the next step multiplies by 1000L to get the milliseconds
        // Date expects.
        long post_time = result.get(position).getPost_time().longValue();

        // 拿到数据以后就要把"时间戳"数据进行转换

        Date date = new Date(post_time * 1000L);

        // A new formatter is built for each bind and uses the device's default locale and time
        // zone, producing month-day and 24-hour time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        holder.post_time.setText(format.format(date));
        // The title colour is applied on every bind, so a recycled row always ends up with this
        // colour.
        holder.title.setTextColor(context.getResources().getColor(R.color.color_222222));
        return convertView;
    }

    /**
     * Holds one row's child views, found once at inflation and reused through the view tag.
     */
    static class ViewHolder {
        TextView title;
        TextView post_time;
        TextView read_count;
        TextView content;
        ImageView type_id;
        ImageView tabhost_views_item_isprivete;

    }
}
