package com.solnonix.zrwjkdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the skill passed in the extras "name" and "skillId".
 */
public class StudyMassageItem_DetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText(getIntent().getStringExtra("name") + "\n"
				+ getIntent().getStringExtra("skillId"));
		setContentView(textView);
	}
}
