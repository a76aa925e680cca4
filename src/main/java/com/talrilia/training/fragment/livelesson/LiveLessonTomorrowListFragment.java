/*
 * Shows tomorrow's live lessons: before the base list fragment builds its view, beginDateTime is
 * set to today plus one day in yyyyMMdd form, the date loadData sends.
 */
package com.talrilia.training.fragment.livelesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LiveLessonTomorrowListFragment extends LiveLessonListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		beginDateTime=new SimpleDateFormat(SDF_DATE_MONTH_DAY_TIME).format(c.getTime());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
