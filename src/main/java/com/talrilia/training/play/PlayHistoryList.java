/*
 * Keeps an in-memory list of played articles shared across the process, one entry per article in
 * play order with the latest at the end, and posts a PlayHistoryEvent on the default EventBus
 * after each addition so subscribers can refresh.
 */
package com.talrilia.training.play;

import com.talrilia.training.bean.Article;
import com.talrilia.training.event.Event;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *记录用户播放历史
 */
public class PlayHistoryList {
    private static PlayHistoryList INSTANCE;
    private List<AudioItem> mList;

    private PlayHistoryList() {
        mList = new ArrayList<>();
    }

    public static PlayHistoryList getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PlayHistoryList();
        }
        return INSTANCE;
    }

    public void addHistory(Article article) {
        if (article != null) {
            AudioItem audio = new AudioItem(article.getId(), article.getUserID());
            //去掉历史列表中已有的节点
            mList.remove(audio);
            mList.add(audio);
            EventBus.getDefault().post(new Event.PlayHistoryEvent());
        }
    }

    public AudioItem getLastAudioItem() {
        // Returns the most recently added item, or null when nothing has been played.
        return mList.size() > 0 ? mList.get(mList.size() - 1) : null;
    }

    public boolean hasHistory() {
        return !mList.isEmpty();
    }

    public static class AudioItem {
        private long articleID;
        private long uid;

        public AudioItem(long articleID, long uid) {
            this.articleID = articleID;
            this.uid = uid;
        }
        public long getUID() {
            return uid;
        }

        public long getArticleID() {
            return articleID;
        }

        @Override
        public int hashCode() {
            // Equality rests on the article ID cast to int alone and ignores uid, so addHistory's
            // remove drops an earlier entry for the same article whatever its user.
            return (int)articleID;
        }

        @Override
        public boolean equals(Object o) {
            return (o instanceof AudioItem) && (o.hashCode() == hashCode());
        }
    }
}
