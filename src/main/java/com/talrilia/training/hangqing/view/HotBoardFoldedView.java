/*
 * Folded section that binds up to six BlockInfo entries to StockSimpleView cells created in
 * getFoldedView during onFinishInflate, so setStockList must run after inflation. Each filled cell
 * carries its BlockInfo as its tag. Tapping it builds a StockList request for that block and opens
 * HotBlockListActivity with it. The header's more view, wired through the overridden
 * setOnClickListener, opens the same activity with no extras.
 */
package com.talrilia.training.hangqing.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.talrilia.caidao.hangqing.bean.BlockInfo;
import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.HotBlockListActivity;

import java.util.List;

public class HotBoardFoldedView extends FoldedView{

	StockSimpleView[] stockViews;
	
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			BlockInfo blockInfo = (BlockInfo) v.getTag();
			// Cells that setStockList has never filled have no tag and ignore taps.
			if (blockInfo != null) {
				StockList list=new StockList();
				// The block code must be a numeric string, or parseInt throws
				// NumberFormatException.
				list.setBlockID(Integer.parseInt(blockInfo.getCode()));
				list.setDirection(0);
				list.setStart(0);
				list.setTitle(15);
				list.setName(blockInfo.getName());
				Intent intent = new Intent(context,HotBlockListActivity.class);
				intent.putExtra("stock_list", list);
				context.startActivity(intent);
			}
		}
	};

	public HotBoardFoldedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, HotBlockListActivity.class));
			}
		});
	}

	@Override
	protected View getFoldedView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_hot_board, null);
		stockViews = new StockSimpleView[6];
		stockViews[0] = (StockSimpleView) view.findViewById(R.id.board_01);
		stockViews[1] = (StockSimpleView) view.findViewById(R.id.board_02);
		stockViews[2] = (StockSimpleView) view.findViewById(R.id.board_03);
		stockViews[3] = (StockSimpleView) view.findViewById(R.id.board_04);
		stockViews[4] = (StockSimpleView) view.findViewById(R.id.board_05);
		stockViews[5] = (StockSimpleView) view.findViewById(R.id.board_06);
		stockViews[0].setOnClickListener(listener);
		stockViews[1].setOnClickListener(listener);
		stockViews[2].setOnClickListener(listener);
		stockViews[3].setOnClickListener(listener);
		stockViews[4].setOnClickListener(listener);
		stockViews[5].setOnClickListener(listener);
		return view;
	}
	
	public void setStockList(List<BlockInfo> list) {
		if(list != null) {
			for(int i = 0;i < list.size();i ++) {
				// Entries past the sixth are skipped; with fewer than six, the remaining cells
				// keep their earlier content and tag.
				if(i < 6) {
					BlockInfo blockInfo = list.get(i);
					stockViews[i].setStock(blockInfo);
					stockViews[i].setTag(blockInfo);
				}
			}
		}
	}

}
