/*
 * Process-wide cache of like counts keyed by article ID, plus a set of listeners told when a
 * cached count changes. addAgreeArticle stores one more than the article's own count,
 * removeAgreeArticle drops the entry and reports one less, and both notify only listeners whose
 * article has the same ID. Listeners are cast to PointOperationView when notified, so every
 * registered listener has to be one.
 */
package com.talrilia.training.common;

import com.talrilia.training.bean.Article;
import com.talrilia.training.widget.PointOperationView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class AgreeCache {
	private static AgreeCache instance = null;
	private HashMap<Long, Integer> agreedCounts = new HashMap<>();
	private HashSet<CacheChangeListener> listenerSet = new HashSet<>();

    private AgreeCache() {
	}

	public static AgreeCache getInstance() {
		if (null == instance) {
			synchronized (AgreeCache.class) {
				if (null == instance) {
					instance = new AgreeCache();
				}
			}
		}
		return instance;
	}

	private HashMap<Long, Integer> getAgreedCounts() {
		return agreedCounts;
	}

	/**
	 * Callers check containsAgree first, since the stored Integer is unboxed into the int result.
	 */
	public int readFromCache(long articleID) {
		return getAgreedCounts().get(articleID);
	}
	
	public void addAgreeArticle(Article addedArticle) {
		// Counts of zero or below become 1 and others gain 1, so an article showing 4 likes is
		// stored as 5.
		int count = addedArticle.getAgreeCount();
		if (count > 0){
			count++;
		}else{
			count = 1;
		}
		agreedCounts.put(addedArticle.getId(), count);
		
		updateView(addedArticle);
	}

	public void removeAgreeArticle(Article removedArticle) {
		// The reported count is the cached value minus one, read before the entry is removed, so
		// the article must already be in the cache.
		int count =agreedCounts.get(removedArticle.getId())-1;
		agreedCounts.remove(removedArticle.getId());
		if (listenerSet.size() > 0) {
			Iterator<CacheChangeListener> iter = listenerSet.iterator();
			while (iter.hasNext()) {
				PointOperationView pointOperationView = (PointOperationView) iter.next();
				Article article = pointOperationView.getArticle();

				if (null != article && article.getId() == removedArticle.getId()) {
					pointOperationView.onCacheChange(count);
				}
			}
		}
	}

	public void refreshAgreeCount(long articleID, int count) {
		// Only raises the cached value and notifies no listener: with 5 cached, 3 leaves 5 while 7
		// stores 7. The ID must already be cached.
		if (count > agreedCounts.get(articleID)) {
			agreedCounts.put(articleID, count);
		}	
	}
	
	public void updateView(Article keyArticle) {
		if (listenerSet.size() > 0 && null != keyArticle) {
			Iterator<CacheChangeListener> iter = listenerSet.iterator();
			while (iter.hasNext()) {
				PointOperationView pointOperationView = (PointOperationView) iter.next();
				Article article = pointOperationView.getArticle();

				if (null != article && article.getId() == keyArticle.getId()) {
					pointOperationView.onCacheChange(
							agreedCounts.get(keyArticle.getId()));
				}
			}
		}
	}

	public boolean containsAgree(long articleID) {
		return agreedCounts.keySet().contains(articleID);
	}

	/**
	 * Registers a listener for count changes; it stays until removeFromCache is called with it.
	 */
	public void addToCache(CacheChangeListener view) {
		listenerSet.add(view);
	}

	public void removeFromCache(CacheChangeListener view) {
		listenerSet.remove(view);
	}

	public interface CacheChangeListener {
		void onCacheChange(int count);
	}
}
