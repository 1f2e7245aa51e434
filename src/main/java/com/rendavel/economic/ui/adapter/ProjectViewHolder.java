/*
 * Holds every view of one project row: the outer containers that switch between the featured and
 * compact layouts, the buy-button area, and two parallel sets of rate, term, funding, name, status
 * and start-time views, with the B-suffixed set belonging to the featured card.
 * ProjectListAdapter.getView creates it, stores it in the row tag and rebinds it on reuse.
 */
package com.rendavel.economic.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendavel.economic.ui.views.ScrollProgress;

/**
 * 项目List列表适配器ViewHolder
 *
 */
class ProjectViewHolder {
	
	View bigOutView;
	View smallOutView;
	View bigOutLayout;
	
	TextView minInvestView;
	View buyFirstOutView;
	Button buyFirstButton;
	View safeInfoView;
	
	TextView annualRateViewB;
	TextView extraInterestViewB;
	TextView borrowIntervalViewB;
	TextView financingRateViewB;
	TextView financingRemainViewB;
	View financingRateOutViewB;
	TextView nameViewB;
	ScrollProgress rateCircleB;
	TextView statusViewB;
	View sendTimeOutViewB;
	TextView sendTimeViewB;
	
	TextView annualRateView;
	TextView extraInterestView;
	TextView borrowIntervalView;
	TextView financingRateView;
	TextView financingRemainView;
	View financingRateOutView;
	TextView nameView;
	ScrollProgress rateCircle;
	TextView statusView;
	View sendTimeOutView;
	TextView sendTimeView;
	
	final ProjectListAdapter owner;
	
	ProjectViewHolder(ProjectListAdapter adapter) {
		owner = adapter;
	}
	
}
