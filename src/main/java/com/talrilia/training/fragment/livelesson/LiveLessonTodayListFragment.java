/*
 * Shows today's live lessons: beginDateTime gets the current time in yyyyMMdd form before the base
 * onCreateView runs; the long millisecond value works because DateFormat.format also accepts a
 * Number.
 */
package com.talrilia.training.fragment.livelesson;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LiveLessonTodayListFragment extends LiveLessonListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		beginDateTime = new SimpleDateFormat(SDF_DATE_MONTH_DAY_TIME)
				.format(Calendar.getInstance().getTimeInMillis());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
