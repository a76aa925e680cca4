/*
 * Keeps a per-article comment count map and tells registered listeners on the main thread when a
 * stored count changes. Counts enter through saveCommentCount, incrementCommentCount or a network
 * refresh of a list of articles, and each path compares with the previous value and notifies only
 * on a change. init must run before getInstance, and calling it again destroys the old instance,
 * clearing its listeners and counts.
 */
package com.talrilia.training.common;

import android.os.Handler;

import com.talrilia.base.exception.BaseException;
import com.talrilia.training.bean.CommentCount;
import com.talrilia.training.bean.ResultEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommentCountManager {

    private static CommentCountManager INSTANCE;

    /**
     * Listeners registered on a previous instance are dropped here and have to register again.
     */
    public static void init() {
        if (INSTANCE != null) {
            INSTANCE.destroy();
        }
        INSTANCE = new CommentCountManager();
    }


    public static CommentCountManager getInstance() {
        if (INSTANCE == null) {
            throw new NullPointerException("ArticleCommentManager has not init");
        }
        return INSTANCE;
    }

    private Map<Long, Integer> mCommentMap = new HashMap<>();
    private Set<CommentCountListener> mListeners = new HashSet<>();

    /**
     * Bound to the main looper taken from HeContext, so HeContext.init has to have run before
     * init.
     */
    private Handler mHandler;

    private CommentCountManager() {
        mHandler = new Handler(HeContext.getInstance().getMainLooper());
    }

    public void addCommentCountListener(CommentCountListener l) {
        mListeners.add(l);
    }

    public void removeCommentCountListener(CommentCountListener l) {
        mListeners.remove(l);
    }

    public void destroy() {
        mListeners.clear();
        mCommentMap.clear();
    }

    private void updateComment(final long articleID, final int count) {
        Integer previous = mCommentMap.put(articleID, count);
        // The Integer is unboxed for the comparison, so values are compared: storing 3 over 3
        // sends nothing, 3 over 2 notifies.
        if (previous == null || previous != count) {//有更新才通知
            notifyListener(articleID, count);
        }
    }

    private void notifyListener(final long articleID, final int count) {
        // Listeners run later on the main thread with the count passed here, even if the map has
        // changed again by then.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CommentCountListener l : mListeners) {
                    l.onCommentCountChanged(articleID, count);
                }
            }
        });

    }


    /**
     * Same change rule as updateComment, applied entry by entry; if an ID appears twice in the
     * list, the second entry is compared with the first.
     */
    private void updateCommentList(List<CommentCount> list) {
        for (CommentCount commentCount : list) {
            int c = commentCount.getCount();
            Integer previous = mCommentMap.put(commentCount.getId(), c);
            if (previous == null || previous != c) {//有更新才通知
                notifyListener(commentCount.getId(), c);

            }
        }
    }

    /**
     * 保存这个文章的评论
     *
     * @param articleID
     * @param count
     */
    public void saveCommentCount(long articleID, int count) {
        updateComment(articleID, count);
    }


    /**
     * 获取文章的评论数量，如果不存在，返回0
     *
     * @param articleID
     * @return
     */
    public int getCommentCount(long articleID) {
        Integer count = mCommentMap.get(articleID);
        return count != null ? count : 0;
    }

    /**
     * 增加这个文章评论数量，评论数+1
     *
     * @param articleID
     */
    public void incrementCommentCount(long articleID) {
        // Articles with no cached count are left alone rather than starting from 0.
        Integer count = mCommentMap.get(articleID);
        if (count != null) {
            updateComment(articleID, count + 1);
        }
    }


    /**
     * The server's counts pass through updateCommentList, which notifies only on changes. A failed
     * request changes nothing.
     */
    public void updateArticleCommentCountFromNet(List<String> articleIDList) {
        TrainingApi.getInstance().getArticlesCommentCount(articleIDList, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity result) {
                List<CommentCount> list = result.getEntityList(CommentCount.class);
                if (list != null) {
                    updateCommentList(list);
                }
            }

            @Override
            public void onFailure(BaseException e) {
                // The cached counts stay as they are.
            }

        });
    }

    public interface CommentCountListener {
        void onCommentCountChanged(long articleID, int count);
    }

}
