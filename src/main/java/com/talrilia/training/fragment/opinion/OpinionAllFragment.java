/*
 * Lists opinions of every type by setting m_type_id to 0 before OpinionFragment builds its view. A
 * consultantId given to the constructor is later replaced in initView by the hosting
 * OpinionActivity's value.
 */
package com.talrilia.training.fragment.opinion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("ValidFragment")
public class OpinionAllFragment extends OpinionFragment {

	/**
	 * 全部观点
	 */
	
	public OpinionAllFragment(String consultantId) {
		super();
		this.consultantId=consultantId;
	}
	public OpinionAllFragment(){
		super();
	}
	
	/**
	 * mType 0:全部
	 * 1:个股
	 * 2:大盘
	 * 3:热点
	 * 4:综合
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		m_type_id=0;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
