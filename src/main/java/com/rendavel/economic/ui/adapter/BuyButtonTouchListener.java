/*
 * Handles touches on the first list row's buy button: a press swaps in the pressed drawable,
 * schedules ResetButtonBackgroundRunnable to restore it, and opens the project detail screen
 * through the adapter's activity.
 */
package com.rendavel.economic.ui.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.ui.activitys.WebProjectDetailActivity;

class BuyButtonTouchListener implements View.OnTouchListener {
	final ProjectListAdapter owner;
	private final InvestProject project;
	BuyButtonTouchListener(ProjectListAdapter adapter, InvestProject t) {
		owner = adapter;
		project = t;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setBackgroundResource(R.drawable.button_red_undo);
			// Reverts to the raised drawable after 300 ms; no ACTION_UP branch does this.
			v.postDelayed(new ResetButtonBackgroundRunnable(this, v), 300);
			
			Intent detailIntent = new Intent();
			detailIntent.putExtra("INTENT_DATA", "http://www.lending-platform.example/APP/Detail/index?id="+project.getProjectId12());
			// The project rides along as an extra, so InvestProject must be Serializable or
			// Parcelable.
			detailIntent.putExtra("INTENT_DATA1", project);
			detailIntent.setClass(owner.activity, WebProjectDetailActivity.class);
			// Request code 3 identifies this launch in the activity's result callback.
			owner.activity.startActivityForResult(detailIntent, 3);
			owner.slidLayout.setCancel(true);
			break;

		default:
			break;
		}
		return true;
	}
}
