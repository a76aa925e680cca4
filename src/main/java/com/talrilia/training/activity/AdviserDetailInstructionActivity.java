/*
 * Shows an adviser's profile. The name and photo URL come from the launching Intent, and the other
 * fields come from a TrainingApi request keyed by the id extra. onCreate reads the extras, then
 * init binds the views, wires up back and refresh, and fires the first request. A response with
 * result 0 and a non-null AdviserTeacher stores five fields and calls setData to fill the views.
 * Refresh repeats the same request. Failures are ignored, so the views keep whatever they last
 * showed.
 */
package com.talrilia.training.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.bean.AdviserTeacher;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AdviserDetailInstructionActivity extends Activity {
	private LinearLayout refreshButton;
	private LinearLayout backButton;
	private TextView title;
	private TextView name, agency, place, number, content, area1, area2, area3;
	private ImageView photo;
	private LinearLayout areaLiner;
	private TextView areaTips;

	/**
	 * Read once from the Intent extras in getIntentData. teacherId keys every API request.
	 */
	private String teacherId;
	private String teacherName;
	private String teacherPhoto;

	/**
	 * Filled by a successful getdata response and read by setData. Null until then.
	 */
	private String teacherAgency;
	private String teacherAddress;
	private String jobCode;
	private String areaExpertise;
	private String teacherIntro;
   private Context context;

	public AdviserDetailInstructionActivity() {
	}

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adviser_detail_instruction);
		context = this;
		// Extras have to be read before init, because init ends by calling getdata, which sends
		// teacherId.
		getIntentData();
		init();
	}

	public void getdata() {

		// Fields change only when the result code is 0 and an AdviserTeacher entity is present.
		// Any other response leaves the screen as it was.
		TrainingApi.getInstance().getAdviserTeacher(teacherId, new StateResultCallback() {
			@Override
			public void onSuccess(StateResultEntity stateResultEntity) {
				if (stateResultEntity != null) {

					int result = stateResultEntity.getResult();
					if (result == 0) {
						if (stateResultEntity.getEntity(AdviserTeacher.class) != null) {
							AdviserTeacher adviserTeacher = stateResultEntity.getEntity(AdviserTeacher.class);
							teacherAgency = adviserTeacher.getTeacherCompany();
							teacherAddress = adviserTeacher.getAddress();
							jobCode = adviserTeacher.getJobCode();
							areaExpertise = adviserTeacher.getAreaExpertise();
							teacherIntro = adviserTeacher.getTeacherIntro();
							setData();
						}
					}
				}

			}

			// Errors are dropped silently; the refresh button is the only way to retry.
			@Override
			public void onFailure(BaseException error) {

			}
		});

	}

	private void getIntentData() {

		Intent intent = this.getIntent();

		// A missing extra leaves its field null. A null or empty photo skips the image load in
		// setData.
		teacherId = intent.getStringExtra("id");
		teacherName = intent.getStringExtra("name");
		teacherPhoto = intent.getStringExtra("photo");

	}

	protected void init() {
		// The title, back and refresh controls sit inside the included top layout, so each lookup
		// goes through that include's view.
		title = (TextView) this.findViewById(R.id.adviser_detail_instruction_include).findViewById(R.id.top_layout5_title);
		title.setText("个人介绍");
		backButton = (LinearLayout) this.findViewById(R.id.adviser_detail_instruction_include).findViewById(R.id.top_layout5_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		refreshButton = (LinearLayout) this.findViewById(R.id.adviser_detail_instruction_include).findViewById(R.id.refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getdata();
			}
		});

		photo = (ImageView) this.findViewById(R.id.adviser_detail_instruction_photo);
		name = (TextView) this.findViewById(R.id.adviser_detail_instruction_name);
		place = (TextView) this.findViewById(R.id.adviser_detail_instruction_place);
		agency = (TextView) this.findViewById(R.id.adviser_detail_instruction_agence);
		number = (TextView) this.findViewById(R.id.adviser_detail_instruction_number);
		content = (TextView) this.findViewById(R.id.adviser_detail_instruction_content);
		areaTips = (TextView) this.findViewById(R.id.adviser_detail_hinttext);
		areaLiner = (LinearLayout) this.findViewById(R.id.adviser_detail_area_layout);
		area1 = (TextView) this.findViewById(R.id.adviser_detail_instruction_area1);
		area2 = (TextView) this.findViewById(R.id.adviser_detail_instruction_area2);
		area3 = (TextView) this.findViewById(R.id.adviser_detail_instruction_area3);

		getdata();
	}

	/**
	 * Labels are joined to the fields by string concatenation, so a null field shows as the text
	 * "null".
	 */
	public void setData() {
		name.setText(teacherName);
		agency.setText("受雇机构：" + teacherAgency);
		place.setText("所在地：" + teacherAddress);
		number.setText("执业资格号：" + jobCode);
		// The literal text "null" is treated like an empty intro and replaced by the
		// no_instruction string.
		if (!TextUtils.isEmpty(teacherIntro) && !teacherIntro.equals("null")) {
			content.setText(teacherIntro);
		} else {
			content.setText(getResources().getString(R.string.no_instruction));
		}
		if (!TextUtils.isEmpty(areaExpertise)) {

			String area = areaExpertise;
			String split = "|";
			List<String> areaList = new ArrayList<String>() {};
			// StringTokenizer treats "|" as a delimiter and skips empty tokens, so "a||b|" yields
			// [a, b].
			StringTokenizer token = new StringTokenizer(area, split);
			int i = 0;
			while (token.hasMoreTokens()) {
				areaList.add(i, token.nextToken());
				i++;
			}

			// At most three areas are shown. For "a|b|c|d" only a, b and c appear.
			if (areaList.size() >= 3) {
				areaLiner.setVisibility(View.VISIBLE);
				areaTips.setVisibility(View.GONE);

				area1.setText(areaList.get(0));
				area1.setVisibility(View.VISIBLE);

				area2.setText(areaList.get(1));
				area2.setVisibility(View.VISIBLE);

				area3.setText(areaList.get(2));
				area3.setVisibility(View.VISIBLE);

			} else if (areaList.size() == 2) {
				// With two areas, the third slot is set INVISIBLE rather than GONE, so it keeps
				// its space in the row.
				areaLiner.setVisibility(View.VISIBLE);
				areaTips.setVisibility(View.GONE);
				area1.setText(areaList.get(0));
				area1.setVisibility(View.VISIBLE);
				area2.setText(areaList.get(1));
				area2.setVisibility(View.VISIBLE);
				area3.setVisibility(View.INVISIBLE);

			} else if (areaList.size() == 1) {
				// A single token equal to "null" counts as no areas and shows the hint instead.
				if (!areaList.get(0).equals("null")) {
					areaLiner.setVisibility(View.VISIBLE);
					areaTips.setVisibility(View.GONE);
					area1.setText(areaList.get(0));
					area1.setVisibility(View.VISIBLE);
					area2.setVisibility(View.INVISIBLE);
					area3.setVisibility(View.INVISIBLE);

				} else {
					areaLiner.setVisibility(View.GONE);
					areaTips.setVisibility(View.VISIBLE);
					area1.setVisibility(View.INVISIBLE);
					area2.setVisibility(View.INVISIBLE);
					area3.setVisibility(View.INVISIBLE);
				}
			} else {
				// Reached when tokenizing yields no tokens, for example when areaExpertise is
				// "||".
				areaLiner.setVisibility(View.GONE);
				areaTips.setVisibility(View.VISIBLE);
				area1.setVisibility(View.INVISIBLE);
				area2.setVisibility(View.INVISIBLE);
				area3.setVisibility(View.INVISIBLE);

			}
		} else {
			// With null or empty expertise only the container and hint are switched. The area
			// views keep their earlier visibility.
			areaLiner.setVisibility(View.GONE);
			areaTips.setVisibility(View.VISIBLE);

		}

		if (teacherPhoto != null && !"".equals(teacherPhoto)) {
		
		 // HUtils.dealImageUrl builds the image URL from the photo and a size key. The default
		 // portrait shows while the image loads and if loading fails.
		 Picasso.with(this).load(HUtils.dealImageUrl(this, teacherPhoto, "portrait_design_180"))
				.placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(photo);

		}

	}

}
