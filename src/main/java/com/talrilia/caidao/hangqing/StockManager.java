/*
 * Central singleton for market data, created lazily by getInstance and usable only after init
 * supplies the context, login state, DAO and a main-looper Handler. It caches stock records,
 * finance records, exchange trading info and dividends, loading each from DaoManager or
 * TrainingApi on first use. It also holds the user's watched stock list and index list, estimates
 * server time from a wall-clock anchor plus elapsedRealtime, and drives StockWatcher polling
 * through Handler messages keyed by watcher hashCode. A DaoUpdateFinishedEvent clears the caches
 * and reloads the database-derived stock counts and the suspended-stock set.
 */
package com.talrilia.caidao.hangqing;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.ExchangeInfo;
import com.talrilia.caidao.hangqing.bean.FormulaInfo;
import com.talrilia.caidao.hangqing.bean.MyMoneyStockList;
import com.talrilia.caidao.hangqing.bean.ResultState;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.caidao.hangqing.bean.StockDividend;
import com.talrilia.caidao.hangqing.bean.StockSimpleInfo;
import com.talrilia.caidao.hangqing.dao.DaoManager;
import com.talrilia.caidao.hangqing.dao.DaoUpdateFinishedEvent;
import com.talrilia.caidao.hangqing.dao.HxFinanceInfo;
import com.talrilia.caidao.hangqing.dao.HxStockInfo;
import com.talrilia.caidao.hangqing.dao.HxStockSuspensionInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StockManager implements Handler.Callback{
	private static StockManager INSTANCE;
	public static final String TAG = "StockManager";
	
	public static final int STOCK_STATUS_EXIT = 0;
	public static final int STOCK_STATUS_NORMAL = 1;
	/**
	 * Assigned to cached HxStockInfo whose id is in stopStockIDList; STOCK_STATUS_EXIT records are
	 * left out of myStockList.
	 */
	public static final int STOCK_STATUS_STOP = 0xff01;
	
	
	public static final int STOCK_TYPE_A = 1;
	public static final int STOCK_TYPE_B = 2;
	
	/**
	 * Keyed by watcher hashCode, so two watchers with equal hash codes replace each other;
	 * handleMessage keeps looping only for watchers still in this map.
	 */
	private Map<Integer, StockWatcher> watchers = Collections.synchronizedMap(new HashMap<Integer, StockWatcher>());
	private Map<String,List<StockDividend>> stockDividendMap = Collections.synchronizedMap(new HashMap<String, List<StockDividend>>());
	/**
	 * Filled lazily by getStockInfo and getMyStockList, and emptied whenever initStockInfo runs.
	 */
	private Map<Long,HxStockInfo> localStockCache = Collections.synchronizedMap(new HashMap<Long, HxStockInfo>());
	private Map<String, ExchangeInfo> exchangeInfoMap = Collections.synchronizedMap(new HashMap<String, ExchangeInfo>());
	private Map<String, HxFinanceInfo> financeInfoMap = Collections.synchronizedMap(new HashMap<String, HxFinanceInfo>());
	private Map<Integer,SimpleIndex> myIndexMap;
	
	private List<HxStockInfo> myStockList = new ArrayList<HxStockInfo>();
	/**
	 * Holds every parsed id from the server list, including ids with no local record or with exit
	 * status, so isMyStock can be true for a stock absent from myStockList.
	 */
	private Set<Long> myStockIDList = new HashSet<Long>();
	private Set<Long> stopStockIDList = Collections.synchronizedSet(new HashSet<Long>());
	/**
	 * Last comma-separated id string from the server; getMyStockList rebuilds the lists only when
	 * the new string's hashCode differs from this one.
	 */
	private String myStockIDs = "";
	private OnEditStockListener listener;
	
	private LoginState loginState;//登陆状态接口 
	
	private DaoManager daoManager;
	private Context context;
	private Handler handler;
	
	private int sseStockCount;
	private int szseStockCount;
	private int cyStockCount;
	
	/**
	 * SERVER_TIME and SYSTEM_TIME form one anchor pair: the server wall-clock time and the
	 * elapsedRealtime reading taken at the same moment; until setServerTime runs, the device clock
	 * is used.
	 */
	private static long SERVER_TIME = 0;
	private static long SYSTEM_TIME = 0;
	
	private StockManager(){
		SERVER_TIME = Calendar.getInstance().getTimeInMillis();
		SYSTEM_TIME = SystemClock.elapsedRealtime();
	}
	
	public static StockManager getInstance(){
		if(INSTANCE == null){
			synchronized (StockManager.class) {
				if(INSTANCE == null){
					INSTANCE = new StockManager();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * A null DAO result is cached too, so containsKey stops repeat DAO queries for that key until
	 * initStockInfo clears the map.
	 */
	public HxFinanceInfo getFinanceInfo(String exchange,String stockCode){
		String key = exchange + stockCode;
		HxFinanceInfo info;
		if(financeInfoMap.containsKey(key))
			info = financeInfoMap.get(key);
		else{
			info = DaoManager.getInstance(context).findFinanceInfo(exchange, stockCode);
			financeInfoMap.put(key, info);
		}
		return info;
	}
	
	/**
	 * Returns null until the index list has been loaded, and again after resetMyStocks.
	 */
	public SimpleIndex getIndex(int indexID){
		return myIndexMap != null ? myIndexMap.get(indexID):null;
	}
	
	/**
	 * Merges into the existing map rather than clearing it; put returns the replaced entry, so for
	 * the type 3, ID 7644 index an already-fetched formula is copied over instead of being
	 * requested again.
	 */
	public void getMyIndexListFromWeb(int type,int pageNumber,int pageSize,final ResultCallback<DataEntity> callback){
		TrainingApi.getInstance().getMyIndex(type, pageNumber, pageSize, new ResultCallback<DataEntity>() {
			
			@Override
			public void onSuccess(DataEntity data) {
				List<SimpleIndex> dataList = data.getEntityList(SimpleIndex.class);
				
				if(myIndexMap == null)
					myIndexMap = new LinkedHashMap<Integer, SimpleIndex>();
				
				if(dataList != null){
					for (SimpleIndex m : dataList) {
						SimpleIndex localIndex = myIndexMap.put(m.getIndexID(), m);
						if(m.getIndexType() == 3 && m.getIndexID() == 7644){//获取指标公式完整信息 
							if(localIndex != null && localIndex.getFormulaInfo() != null)//判断缓存是否存在
								m.setFormulaInfo(localIndex.getFormulaInfo());
							else
								getIndexFormula(m);
						}
					}
				}
				if(callback != null)
					callback.onSuccess(data);
			}
			
			@Override
			public void onFailure(BaseException error) {
				if(callback != null)
					callback.onFailure(error);
				
			}
		});
	}
	
	/**
	 * Hits the server only while myIndexMap is null: logged out gives an empty list, logged in
	 * fetches page 1 with size 100. Either way, the list delivered holds at most the index with ID
	 * 7644. loginState must already be set by init.
	 */
	public void getMyIndexList(final StockWatcher.Callback<List<SimpleIndex>> callback){
		if(myIndexMap == null){
			if(!loginState.isLogin()){
				if(callback != null)
					callback.onCallback(new ArrayList<SimpleIndex>());
			}else{
				TrainingApi.getInstance().getMyIndex(0, 1, 100, new ResultCallback<DataEntity>() {
					
					@Override
					public void onSuccess(DataEntity data) {
						List<SimpleIndex> dataList = data.getEntityList(SimpleIndex.class);
						
						if(myIndexMap == null)
							myIndexMap = new LinkedHashMap<Integer, SimpleIndex>();
						else
							myIndexMap.clear();
						
						if(dataList != null){
							for (SimpleIndex m : dataList) {
								myIndexMap.put(m.getIndexID(), m);
								if(m.getIndexType() == 3 && m.getIndexID() == 7644)//只获取指定指标公式完整信息 
									getIndexFormula(m);
							}
						}
						
						if(callback != null){
							List<SimpleIndex> result = new ArrayList<SimpleIndex>();
							SimpleIndex index = myIndexMap.get(7644);
							if(index != null)
								result.add(index);
							callback.onCallback(result);
						}
					}
					
					@Override
					public void onFailure(BaseException error) {
						if(callback != null)
							callback.onCallback(new ArrayList<SimpleIndex>());
						
					}
				});
			}
		}else{
			if(callback != null){
				List<SimpleIndex> result = new ArrayList<SimpleIndex>();
				SimpleIndex index = myIndexMap.get(7644);
				if(index != null)
					result.add(index);
				callback.onCallback(result);
			}
		}
	}
	
	/**
	 * Runs asynchronously, so the index may reach callers before its formula is set; a failure or
	 * a thrown exception leaves the formula null.
	 */
	public void getIndexFormula(final SimpleIndex index){
		try {
			TrainingApi.getInstance().getIndexFormula(index.getIndexID(), new ResultCallback<DataEntity>() {
				
				@Override
				public void onSuccess(DataEntity data) {
					index.setFormulaInfo(data.getEntity(FormulaInfo.class));
				}
				
				@Override
				public void onFailure(BaseException error) {
					index.setFormulaInfo(null);
				}
			});
		} catch (Exception e) {
			index.setFormulaInfo(null);
		}
	}
	
	
	/**
	 * Replaces the stored entry only when none exists or hasChanged reports different open/close
	 * values, stamping the new entry with the current estimated server time.
	 */
	public void saveExchangedTime(String exchange,long time,int openValue,int closeValue){
		ExchangeInfo info = exchangeInfoMap.get(exchange);
		if(info == null || info.hasChanged(openValue, closeValue)){
			info = new ExchangeInfo(exchange, getCurrentServerTime(),openValue,closeValue);
			exchangeInfoMap.put(exchange, info);
		}
	}
	
	public ExchangeInfo getExchangeInfo(String code){
		ExchangeInfo info = exchangeInfoMap.get(code);
		if(info == null){
			// The default is stored, so a later saveExchangedTime compares against its open and
			// close values and replaces it if they differ.
			info = createDefaultExchangeInfo(code,getCurrentServerTime());
			exchangeInfoMap.put(code, info);
		}
		return info;
	}
	
	private ExchangeInfo createDefaultExchangeInfo(String exchange,long time){
		return new ExchangeInfo(exchange, time, 92959, 150000);
	}
	
	/**
	 * Non-positive times are ignored. Example: set 1,000,000 when elapsedRealtime is 5,000; at
	 * elapsedRealtime 8,000 getCurrentServerTime returns 1,003,000, regardless of changes to the
	 * device clock.
	 */
	public static void setServerTime(long serverTime){
		if(serverTime > 0){
			SERVER_TIME = serverTime;
			SYSTEM_TIME = SystemClock.elapsedRealtime();
		}
	}
	
	public static long getCurrentServerTime(){
		return SERVER_TIME + (SystemClock.elapsedRealtime() - SYSTEM_TIME);
	}
	
	/**
	 * 注意初始化在主线程中运行
	 * @param context
	 */
	public StockManager init(Context context,LoginState state){
		this.context = context;
		this.loginState = state;
		// Main looper, so handleMessage and every watcher.call run on the main thread.
		handler = new Handler(context.getMainLooper(),this);
		this.daoManager = DaoManager.getInstance(context);
		
		// Must follow the assignments above, because it uses context and getMyIndexList reads
		// loginState.
		initStockInfo();
		
		// Guard allows init to be called more than once without registering twice.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		
		IndexCalculator.getInstance().init(context.getApplicationContext());
		return this;
	}
	
	
	public void resetMyStocks(){
		myStockList.clear();
		myStockIDList.clear();
		myStockIDs = "";
		
		if(myIndexMap != null)
			myIndexMap.clear();
		// Nulling the map, not just clearing it, makes the next getMyIndexList fetch from the
		// server again.
		myIndexMap = null;
	}
	
	/**
	 * Only unregisters from EventBus; caches and pending watcher messages remain.
	 */
	public void destory(){
		if(EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}
	
	
	public HxStockInfo getStockInfo(long stockID){
		HxStockInfo info = localStockCache.get(stockID);
		if(info == null){
			info = DaoManager.getInstance(context).findStockDataById(stockID);
			if(info != null){
				// Stop status is applied once here and remains on the cached record.
				if(stopStockIDList.contains(stockID)){
					info.setStatus(STOCK_STATUS_STOP);
				}
				localStockCache.put(stockID, info);
				return info;
			}
		}
		return info;
	}
	
	public boolean isStopStock(long stockID){
		return stopStockIDList.contains(stockID);
	}
	
	private void initStockInfo(){
		// The counts and the suspended set are filled off the main thread, so the getters return
		// their old values (zero at first) until the task finishes.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				stopStockIDList.clear();
				localStockCache.clear();
				financeInfoMap.clear();
				
				DaoManager daoManager = DaoManager.getInstance(context);
				//统计沪深的股票数目 不包含指数
				List<Integer> type = new ArrayList<Integer>();
				type.add(STOCK_TYPE_A);
				type.add(STOCK_TYPE_B);
				sseStockCount = daoManager.findStockCount("SSE", type);
				szseStockCount = daoManager.findStockCount("SZSE", type);
				cyStockCount = daoManager.findStockCount("300");
				
				List<HxStockSuspensionInfo> list = daoManager.getStopStockList();
				if(list != null){
					for (HxStockSuspensionInfo info: list) {
						stopStockIDList.add(info.getId());
					}
				}
				return null;
			}
			
		}.execute();
		// Runs at once on the caller's thread without waiting for the background task.
		getMyIndexList(null);
	}
	
	public int getStopAStockCount(){
		return stopStockIDList.size();
	}
	
	
	public int getSSEStockCount(){
		return sseStockCount;
	}
	
	public int getSZSEStockCount(){
		return szseStockCount;
	}
	
	public int getCYStockCount(){
		return cyStockCount;
	}
	
	/**
	 * EventBus delivers this on the main thread after the database update, so caches built from
	 * the old data are dropped and rebuilt.
	 */
	public void onEventMainThread(DaoUpdateFinishedEvent event){
		initStockInfo();
	}
	
	public List<HxStockInfo> getMyStockList(){
		 // Returns a copy, so callers cannot alter the internal list.
		 return myStockList != null ? new ArrayList<HxStockInfo>(myStockList) : null;
	}
	
	public int getMyStockCount(){
		return myStockList != null ? myStockList.size() : 0;
	}
	
	public void getMyStockList(final StockWatcher.Callback<List<HxStockInfo>> callback){
		TrainingApi.getInstance().getMyMoneyStockList(new ResultCallback<MyMoneyStockList>() {
			
			@Override
			public void onSuccess(MyMoneyStockList data) {
				String ids = data.getInnercode();
				
				// A null id string clears both lists; an unchanged string leaves them as they are
				// and returns the cached list.
				if(ids == null){//为空表示没有自选表 
					myStockIDs = "";
					myStockIDList.clear();
					myStockList.clear();
				}else if(ids.hashCode() != (myStockIDs.hashCode())){//若当前列表加载缓存的自选列表不同 
					myStockIDs = ids;
					String[] stockIDArray = ids.split(",");
					myStockList.clear();
					myStockIDList.clear();
					
					if(stockIDArray.length > 0){
						List<Long> notFoundIDList = new ArrayList<Long>();
						List<Long> stockIDList = new ArrayList<Long>();
						// The try wraps the whole loop, so the first bad id ends parsing:
						// "12,34,x,56" keeps 12 and 34 and drops 56.
						try {
							for (String string : stockIDArray) {
								Long stockID = Long.valueOf(string);
								stockIDList.add(stockID);
								if(!localStockCache.containsKey(stockID))
									notFoundIDList.add(stockID);
							}
						} catch (NumberFormatException e) {
							Log.e(TAG, "stock id error");
						}
						// Uncached ids are loaded in one batched DAO query, and stop status is
						// applied before they are cached.
						if(notFoundIDList.size() > 0){
							List<HxStockInfo> dataList = daoManager.findStockListByIds(notFoundIDList);
							if(dataList != null && dataList.size() > 0){
								for (HxStockInfo s :dataList) {
									if(s != null){
										if(stopStockIDList.contains(s.getId()))
											s.setStatus(STOCK_STATUS_STOP);
										localStockCache.put(s.getId(), s);
									}
								}
							}
						}
						
						// Keeps server order; ids with no record or with exit status go into
						// myStockIDList only.
						for (Long stockID : stockIDList) {
							HxStockInfo info = localStockCache.get(stockID);
							myStockIDList.add(stockID);
							if(info != null &&  info.getStatus() != STOCK_STATUS_EXIT)
								myStockList.add(info);
						}
					}
				}
				
				// callback is used with no null check, so callers must pass one; failure delivers
				// null.
				callback.onCallback(new ArrayList<HxStockInfo>(myStockList));
			}
			
			@Override
			public void onFailure(BaseException error) {
				callback.onCallback(null);
			}
		}); 
	}
	
	public List<StockDividend> getStockDividend(final String code){
		List<StockDividend> list = null;
		if(!TextUtils.isEmpty(code)){
			// The first call for a code stores a null placeholder and starts a request, so it
			// returns null, and repeat calls return null without another request until the reply
			// arrives.
			if(stockDividendMap.containsKey(code)){
				list = stockDividendMap.get(code);
			}else{
				stockDividendMap.put(code, null);
				TrainingApi.getInstance().getStockDividends(code, new ResultCallback<List<StockDividend>>() {

					@Override
					public void onSuccess(List<StockDividend> data) {
						if(data != null && data.size() >0)
							stockDividendMap.put(code, data);
						else
							stockDividendMap.put(code, null);
					}

					@Override
					public void onFailure(BaseException error) {
						// Empty data or a 404 leaves null cached permanently; any other failure
						// removes the key, so the next call retries.
						if(error instanceof InternalException && ((InternalException) error).getCode() == 404)//已确认 没有数据
							stockDividendMap.put(code, null);
						else
							stockDividendMap.remove(code);
					}
				});
			}
		}
		return list;
	}
	
	public boolean isMyStock(long id){
		return myStockIDList.contains(id);
	}
	
	public void addStock(final List<Long> stockIDList,final ResultCallback<ResultState> callback){
		// A listener returning false cancels the edit before any request is sent.
		if(listener != null && !listener.onEditStock(true))
			return;
		
		TrainingApi.getInstance().addMyMoneyStock(stockIDList, new ResultCallback<ResultState>() {

			@Override
			public void onSuccess(ResultState data) {
				if(data.getState() == 1){
					// Only the id set is updated; myStockList changes on the next getMyStockList.
					myStockIDList.addAll(stockIDList);
					if(callback != null)
						callback.onSuccess(data);
				}else if(data.getCode() == 1005){
					if(callback != null)
						callback.onFailure(new BaseException("自选数量已达上线"));
				}else{
					if(callback != null)
						callback.onFailure(new BaseException("添加自选失败"));
				}
			}

			@Override
			public void onFailure(BaseException error) {
				if(callback != null)
					callback.onFailure(error);
			}
		});
	}
	
	public void removeStock(final List<Long> stockIDList,final ResultCallback<ResultState> callback){
		if(listener != null && !listener.onEditStock(false))
			return;
		
		TrainingApi.getInstance().removeMyMoneyStock(stockIDList, new ResultCallback<ResultState>() {
			@Override
			public void onSuccess(ResultState data) {
				// Ids are removed only when the state is 1, but onSuccess is reported either way.
				if(data.getState() == 1){
					for (Long id : stockIDList) {
						myStockIDList.remove(id);
					}
				}
				if(callback != null)
					callback.onSuccess(data);
			}
			
			@Override
			public void onFailure(BaseException error) {
				if(callback != null)
					callback.onFailure(error);
			}
		});
	}
	
	public void setOnEditStockListener(OnEditStockListener lisner){
		this.listener = lisner;
	}
	
	
	/**
	 * 全部添加 设置排序
	 * @param stockList
	 */
	public void postStockSort(List<StockSimpleInfo> stockList){
		if(stockList == null || stockList.size() == 0)
			return;
		
		// Builds "id,rank|…" with the given list ranked from its size down to 1, and places
		// watched ids missing from the list in front with higher ranks.
		Set<Long> local = new HashSet<Long>(myStockIDList);
		StringBuilder sb = new StringBuilder();
		
		long id;
		// Example: [A,B,C] with extra watched X gives "C,3|B,2|A,1|"; X gets rank 4 and is
		// prepended, and trimming yields "X,4|C,3|B,2|A,1".
		for (int i = stockList.size(); i > 0; i--) {
			id = stockList.get(i - 1).getId();;
			local.remove(id);
			sb.append(id).append(",").append(i).append("|");
		}
		
		if(local.size() > 0){
			StringBuilder extra = new StringBuilder();
			int v = stockList.size() + local.size();
			for (Long l : local) {
				id = l;
				extra.append(id).append(",").append(v).append("|");
				v --;
			}
			extra.append(sb);
			sb = extra;
		}
		
		// Removes the trailing '|'; the earlier empty-list return guarantees at least one entry.
		sb.deleteCharAt(sb.length() -1);
		
		// The server reply is ignored.
		TrainingApi.getInstance().postMyStockSort(sb.toString(), new ResultCallback<ResultState>() {
			@Override
			public void onSuccess(ResultState data) {}
			
			@Override
			public void onFailure(BaseException error) {}
		});
	}
	
	/**
	 * Registration only allows looping; polling starts with startWatcher.
	 */
	public void registerStockWatcher(StockWatcher watcher){
		watchers.put(watcher.hashCode(), watcher);
	}
	
	public void unregisterStockWatcher(StockWatcher watcher){
		// Pending messages are removed before unregistering, so no queued tick fires for the
		// watcher.
		handler.removeMessages(watcher.hashCode());
		watchers.remove(watcher.hashCode());
	}
	
	public void startWatcher(StockWatcher watcher){
		// Replaces any pending tick with an immediate one; arg1 stays 0, so call receives false.
		handler.removeMessages(watcher.hashCode());
		Message msg = handler.obtainMessage(watcher.hashCode(), watcher);
		handler.sendMessage(msg);
	}
	
	public void pauseWatcher(StockWatcher watcher){
		handler.removeMessages(watcher.hashCode());
	}
	
	public void updateWatcher(StockWatcher watcher,boolean immediately){
		int code = watcher.hashCode();
		
		if(immediately){
			handler.removeMessages(code);
			Message msg = handler.obtainMessage(watcher.hashCode(), watcher);
			handler.sendMessage(msg);
		}else if(handler.hasMessages(code)){
			handler.removeMessages(code);
			
			if(!watcher.isPause()){
				long millis = watcher.getLoopTimes();
				if(millis > 0){
					Message msg = handler.obtainMessage(watcher.hashCode(), watcher);
					handler.sendMessageDelayed(msg, millis);
				}
			}
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(msg.obj != null){
			StockWatcher watcher = (StockWatcher) msg.obj;
			// arg1 is 1 only on the looped messages posted below.
			boolean isDelay = msg.arg1 == 1;
			
			if(!watcher.isPause()){
				long millis = watcher.getLoopTimes();
				//检测循环监听
				if(millis > 0 && watcher.canLoop() && watchers.containsKey(watcher.hashCode())){//是否添加到监听列表中 
					Message postMsg = handler.obtainMessage(watcher.hashCode(), watcher);
					postMsg.arg1 = 1;
					handler.sendMessageDelayed(postMsg, millis);
				}
			}
			watcher.call(isDelay);
		}
		return true;
	}
	
	public interface MyStockListCallback{
	}
	

	/**
	 * Returning false vetoes addStock (true) or removeStock (false).
	 */
	public interface OnEditStockListener{
		public boolean onEditStock(boolean isAddingStock);
	}

	/**
	 * Checked by getMyIndexList before it requests the index list.
	 */
	public interface LoginState{
		public boolean isLogin();
	}

}
