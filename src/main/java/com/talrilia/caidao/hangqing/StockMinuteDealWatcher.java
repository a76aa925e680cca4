/*
 * Each watcher tick requests minute deals for the watched stock code and current date through
 * TrainingApi, passing -10, and forwards the data, or null on failure, to the callback only when
 * isNewestCall() reports true.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.StockMinuteDeal;

public class StockMinuteDealWatcher extends StockWatcher<StockMinuteDeal>{

	public StockMinuteDealWatcher(Context context, long stockID) {
		super(context, stockID);
	}

	@Override
	protected void execute() {
		TrainingApi.getInstance().getStockMinuteDeal(getStockCode(), 
				getCurrentDate(), -10, new ResultCallback<StockMinuteDeal>() {
			
			@Override
			public void onSuccess(StockMinuteDeal data) {
				if(isNewestCall() && callback != null)
					callback.onCallback(data);
			}
			
			@Override
			public void onFailure(BaseException error) {
				if(isNewestCall() && callback != null)
					callback.onCallback(null);
			}
		});
	}
}
