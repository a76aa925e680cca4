/*
 * Keeps one shared list of teacher push tags and sends it to the JPush service. initTags fetches
 * the list for a user asynchronously and caches it. addTag and deleteTag edit either that cached
 * list or a list the caller passes, and each edit ends in setTags, which replaces the device's tag
 * set with the list's contents.
 */
package com.talrilia.training.utils;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.utils.HLog;
import com.talrilia.training.bean.TeacherChief;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class JPushTagsUtils {

	public static JPushTagsUtils instance;
	/**
	 * Cached tags shared by initTags and the one-argument addTag and deleteTag; null until a fetch
	 * succeeds or an edit creates it.
	 */
	private List<String> teacherTags;

	/**
	 * Prefix of every teacher tag, so teacher id 42 is stored as caidao_42.
	 */
	public static final String ID_TAG = "caidao_";
	
	private JPushTagsUtils(){
		
	}
	
	/**
	 * Re-checks inside the class lock so two threads racing on first use build only one instance.
	 */
	public static JPushTagsUtils getInstance() {
		if (instance == null) {
			synchronized (JPushTagsUtils.class) {
				if (instance == null) {
					instance = new JPushTagsUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * A null or empty id does nothing. The fetched tags arrive later and replace the cache
	 * outright, so edits made before then can be overwritten.
	 */
	public synchronized void initTags(String userId) {
		if(!TextUtils.isEmpty(userId)){
			TrainingApi.getInstance().getJPushTags(userId,
					new ResultCallback() {

						@Override
						public void onSuccess(Object ret) {
							if(ret!=null){
								TeacherChief result = (TeacherChief) ret;
								teacherTags = result.getTags();
								setTags(teacherTags);
							}
						}

						@Override
						public void onFailure(BaseException e) {
							HLog.e("JpushTagsUtils", "jpush init fail");
						}
					});
		}
	}

	public void addTag(String teacherID) {
		if (teacherTags != null) {
			if (searchTag(teacherTags, teacherID) == -1) {
				teacherTags.add(ID_TAG + teacherID);
			}
		}else{
			teacherTags = new ArrayList<String>();
			teacherTags.add(ID_TAG + teacherID);
		}
		setTags(teacherTags);
	}
	
	/**
	 * A non-null caller list is changed in place; for null, a new one-tag list is pushed but
	 * reaches neither the caller nor the cache.
	 */
	public void addTag(List<String> teacherTags,String teacherID) {
		if (teacherTags != null) {
			if (searchTag(teacherTags, teacherID) == -1) {
				teacherTags.add(ID_TAG + teacherID);
			}
		}else{
			teacherTags = new ArrayList<String>();
			teacherTags.add(ID_TAG + teacherID);
		}
		setTags(teacherTags);
	}

	/**
	 * Keeps overwriting position, so it returns the last matching index, or -1 when none match.
	 */
	private int searchTag(List<String> teacherTags, String teacherID) {
		int position = -1;
		for (int i = 0; i < teacherTags.size(); i++) {
			if (teacherTags.get(i).equals(ID_TAG + teacherID)) {
				position = i;
			}
		}
		return position;
	}

	/**
	 * With a null or empty cache, an empty list is stored and still pushed, which clears the
	 * device's tags.
	 */
	public void deleteTag(String teacherID) {
		if (teacherTags != null && !teacherTags.isEmpty()) {
			int position = searchTag(teacherTags, teacherID);
			if (position != -1) {
				teacherTags.remove(position);
			}
		}else{
			teacherTags = new ArrayList<String>();
		}
		setTags(teacherTags);
	}
	
	public void deleteTag(List<String> teacherTags,String teacherID) {
		if (teacherTags != null && !teacherTags.isEmpty()) {
			int position = searchTag(teacherTags, teacherID);
			if (position != -1) {
				teacherTags.remove(position);
			}
		}else{
			teacherTags = new ArrayList<String>();
		}
		setTags(teacherTags);
	}

	/**
	 * Null sends nothing. The HashSet drops duplicate entries, and a callback code of 0 is logged
	 * as success.
	 */
	public void setTags(List<String> teacherTags) {
		if (teacherTags != null) {
			Set<String> tagSet = new HashSet<String>(teacherTags);
			JPushInterface.setTags(
					HeContext.getInstance().getApplicationContext(), tagSet,
					new TagAliasCallback() {
						@Override
						public void gotResult(int code, String msg,
								Set<String> tags) {
							if (code == 0) {
								HLog.e("JpushTagsUtils",
										"jpush set chief teacher success");
							} else {
								HLog.e("JpushTagsUtils",
										"jpush set chief teacher fail");
							}
						}
					});
		}
	}

}
