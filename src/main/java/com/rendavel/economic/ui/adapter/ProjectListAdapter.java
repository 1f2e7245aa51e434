/*
 * Adapts a list of InvestProject entries for the project ListView, rendering position 0 as a large
 * featured card with a buy button and every other position as a compact row. Each inflated row
 * contains both variants, and getView toggles their visibility before handing text and progress
 * binding to bindFirstItem or bindOtherItem. The host reports scroll state through setScrollState;
 * the first 100 ms of a drag started from idle sets the scrolling flag, during which getView
 * slides rows in with startItemAnimation. The featured card's height and buy button depend on
 * whether the list is idle.
 */
package com.rendavel.economic.ui.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.bean.HomeBannerResult;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.ScrollProgress;
import com.rendavel.economic.ui.views.slidviews.SlidTowLayout;

import java.util.ArrayList;

public class ProjectListAdapter extends BaseAdapter {
	/**
	 * Package-visible so BuyButtonTouchListener can launch the detail activity from it.
	 */
	BaseActivity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	
	/**
	 * Month and day format strings handed to InvestProject.formatInterval for the loan term text.
	 */
	private String buyLimitMFormat;
	private String buyLimitDFormat;
	
	/**
	 * Resolved colour values; colorRateBg is used only for compact rows in the "投标中" state, and
	 * every other case uses colorRateBg1.
	 */
	private int colorRed;
	private int colorCircleBack;
	private int colorRateBg;
	private int colorRateBg1;
	
	/**
	 * Entry animation scale: a row at position p starts p × animScale of its own height lower and
	 * takes p × animDuration ms.
	 */
	private float animScale = 1;
	private long  animDuration = 200;
	/**
	 * Taken from the parent on the first getView; until then setScrollState never enables
	 * animation.
	 */
	private ListView listView;
	
	/**
	 * Elements are cast to InvestProject and may be null, which the binders render as an empty
	 * card or row.
	 */
	private ArrayList projects = new ArrayList();
	/**
	 * Read only for its extra interest text; while null, that text is empty.
	 */
	private HomeBannerResult project;
	/**
	 * Last state passed to setScrollState; getView lays out the featured card differently when it
	 * is not idle.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * True only in the short window after a drag starts; package-visible so ResetScrollingRunnable
	 * can clear it.
	 */
	boolean scrolling = false;
	/**
	 * BuyButtonTouchListener calls setCancel(true) on it when launching the detail screen.
	 */
	SlidTowLayout slidLayout;
	/**
	 * Featured card height used while the list is scrolling.
	 */
	private int firstItemHeight;
	
	/**
	 * 从静止状态开始触摸滚动时，短暂开启条目动画
	 */
	public void setScrollState(int state){
		if(listView!=null){
			// Example: IDLE then TOUCH_SCROLL sets scrolling, and ResetScrollingRunnable clears it
			// 100 ms later; TOUCH_SCROLL to FLING, or any other transition, clears it at once.
			if(state==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && scrollState==OnScrollListener.SCROLL_STATE_IDLE){
				scrolling = true;
				listView.postDelayed(new ResetScrollingRunnable(this), 100);
			} else {
				scrolling = false;
			}
		} else {
			scrolling = false;
		}
		// Recorded after the check, because the check compares against the previous state.
		scrollState = state;
	}
	
	/**
	 * Resolves strings, colours and the scrolling card height once, so binding rows needs no
	 * resource lookups; the banner result is supplied through setProject.
	 */
	public ProjectListAdapter(BaseActivity act,SlidTowLayout slidTowLayout,HomeBannerResult proj){
		activity = act;
		slidLayout = slidTowLayout;
		imageLoader = ImageLoader.getInstance(activity);
		
		Resources res = act.getResources();
		inflater = LayoutInflater.from(act);
		
		buyLimitMFormat = res.getString(R.string.projectlist_buylimitM);
		buyLimitDFormat = res.getString(R.string.projectlist_buylimitD);
		
		colorRed = res.getColor(R.color.jjs_red);
		colorCircleBack = res.getColor(R.color.projectlist_circleback1);
		colorRateBg = res.getColor(R.color.projectlist_ratebg);
		colorRateBg1 = res.getColor(R.color.projectlist_ratebg1);
		
		firstItemHeight = res.getDimensionPixelSize(R.dimen.listfirst_height);
	}
	/**
	 * Replaces the banner result and redraws all rows, since every row shows its extra interest;
	 * null is accepted and blanks that text.
	 */
	public void setProject(HomeBannerResult proj){
		project = proj;
		notifyDataSetChanged();
	}
	/**
	 * A null list is ignored; otherwise it is stored by reference and the list redrawn.
	 */
	public void setProjects(ArrayList projects){
		if(projects!=null){
			this.projects = projects;
			notifyDataSetChanged();
		}
	}
	public void setData(ArrayList projects){
		setProjects(projects);
	}
	
	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Object getItem(int position) {
		Logger.logError("getItem--->>"+position);
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is assumed to be a ListView; the reference is kept for posting the scroll
		// reset and for sizing the featured card.
		if(listView==null){
			listView = (ListView)parent;
		}
		
		ProjectViewHolder holder = null;
		if(convertView!=null){
			holder = (ProjectViewHolder)convertView.getTag();
		}
		// A recycled view is reused only if its tag holds a holder with its views resolved;
		// otherwise, as for a view with no tag, a fresh row is inflated.
		if(convertView==null || holder==null || holder.annualRateView==null){
			holder = new ProjectViewHolder(this);
			convertView = inflater.inflate(R.layout.item_projects_list, null);
			
			holder.bigOutView = convertView.findViewById(R.id.bigOut);
			holder.smallOutView = convertView.findViewById(R.id.smallOut);
			holder.bigOutLayout = convertView.findViewById(R.id.bigOutl);
			holder.minInvestView = (TextView)convertView.findViewById(R.id.fMinInvest);
			holder.buyFirstOutView = convertView.findViewById(R.id.buyFirstOut);
			holder.buyFirstButton = (Button)convertView.findViewById(R.id.buyFirst);
			holder.safeInfoView = convertView.findViewById(R.id.safeInfo);
			
			holder.annualRateViewB = (TextView)convertView.findViewById(R.id.fAnnualInterestRateB);
			holder.extraInterestViewB = (TextView)convertView.findViewById(R.id.extraInterestB);
			holder.borrowIntervalViewB = (TextView)convertView.findViewById(R.id.fBorrowIntervalB);
			holder.financingRateViewB = (TextView)convertView.findViewById(R.id.fFinancingRateB);
			holder.financingRemainViewB = (TextView)convertView.findViewById(R.id.financingRemainB);
			holder.financingRateOutViewB = convertView.findViewById(R.id.fFinancingRateB);
			holder.nameViewB = (TextView)convertView.findViewById(R.id.fNameB);
			holder.rateCircleB = (ScrollProgress)convertView.findViewById(R.id.fRateCircleB);
			// ScrollProgress takes resource ids here rather than resolved colours and sizes.
			holder.rateCircleB.setColorBack(R.color.projectlist_circleback);
			holder.rateCircleB.setColorFront(R.color.projectlist_circlefront);
			holder.rateCircleB.setCirWidth(R.dimen.projectlist_circlebound);
			holder.statusViewB = (TextView)convertView.findViewById(R.id.fstatusB);
			holder.sendTimeOutViewB = convertView.findViewById(R.id.sendTimeOutB);
			holder.sendTimeViewB = (TextView)convertView.findViewById(R.id.sendTimeB);
			
			holder.annualRateView = (TextView)convertView.findViewById(R.id.fAnnualInterestRate);
			holder.extraInterestView = (TextView)convertView.findViewById(R.id.extraInterest);
			holder.borrowIntervalView = (TextView)convertView.findViewById(R.id.fBorrowInterval);
			holder.financingRateView = (TextView)convertView.findViewById(R.id.fFinancingRate);
			holder.financingRemainView = (TextView)convertView.findViewById(R.id.financingRemain);
			holder.financingRateOutView = convertView.findViewById(R.id.fFinancingRate);
			holder.nameView = (TextView)convertView.findViewById(R.id.fName);
			holder.rateCircle = (ScrollProgress)convertView.findViewById(R.id.fRateCircle);
			holder.rateCircle.setColorBack(R.color.projectlist_circleback);
			holder.rateCircle.setColorFront(R.color.projectlist_circlefront);
			holder.rateCircle.setCirWidth(R.dimen.projectlist_circlebound);
			holder.statusView = (TextView)convertView.findViewById(R.id.fstatus);
			holder.sendTimeOutView = convertView.findViewById(R.id.sendTimeOut);
			holder.sendTimeView = (TextView)convertView.findViewById(R.id.sendTime);
			
			holder.nameViewB.getPaint().setFakeBoldText(true);
			holder.nameView.getPaint().setFakeBoldText(true);
			
			convertView.setTag(holder);
		}
		// Animation runs only during the brief scrolling window, so rows bound later in a fling
		// are drawn in place.
		if(scrolling){
			startItemAnimation(position, convertView);
		}
		
		InvestProject t = (InvestProject) projects.get(position);
		// Both variants live in every row, so each bind sets both visibilities; a featured card
		// recycled to position 5 would otherwise still show its big layout.
		if(position==0){
			holder.bigOutView.setVisibility(View.VISIBLE);
			holder.smallOutView.setVisibility(View.GONE);
			// Placeholder rate; bindFirstItem overwrites it in every branch.
			holder.rateCircleB.setRate(50);
			
			// While idle, the featured card shows the buy button and safety info and stretches to
			// nearly the list height; while scrolling, it shrinks to firstItemHeight.
			if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
				holder.buyFirstOutView.setVisibility(View.VISIBLE);
				holder.safeInfoView.setVisibility(View.VISIBLE);
				// A null entry yields a "请刷新" button with no listener; only the "投标中" status gets
				// a live touch listener, and other statuses show their status text on the
				// pressed-style drawable.
				if(t!=null){
					if("投标中".equals(t.getStatusDis())){
						holder.buyFirstButton.setBackgroundResource(R.drawable.button_red_up);
						holder.buyFirstButton.setText("立即投资");
						holder.buyFirstButton.setOnTouchListener(new BuyButtonTouchListener(this, t));
					} else {
						holder.buyFirstButton.setBackgroundResource(R.drawable.button_red_undo);
						holder.buyFirstButton.setText(t.getStatusDis());
						holder.buyFirstButton.setOnTouchListener(null);
					}
				} else {
					holder.buyFirstButton.setBackgroundResource(R.drawable.button_red_undo);
					holder.buyFirstButton.setText("请刷新");
					holder.buyFirstButton.setOnTouchListener(null);
				}
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bigOutLayout.getLayoutParams();
				// Example: a list height of 1200 px and a top margin of 20 px give 1200 − 8 × 20 =
				// 1040 px.
				params.height = listView.getHeight()-params.topMargin*8;
				holder.bigOutLayout.setLayoutParams(params);
				holder.bigOutLayout.invalidate();
			} else {
				holder.buyFirstOutView.setVisibility(View.GONE);
				holder.safeInfoView.setVisibility(View.GONE);
				// With no listener, a touch on the button cannot launch the detail screen while
				// scrolling.
				holder.buyFirstButton.setOnTouchListener(null);
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bigOutLayout.getLayoutParams();
				params.height = firstItemHeight;
				params.bottomMargin = 0;
				holder.bigOutLayout.setLayoutParams(params);
				holder.bigOutLayout.invalidate();
			}
			bindFirstItem(holder, t);
		} else {
			// A row recycled from position 0 may still carry the buy listener, so it is cleared
			// here.
			holder.buyFirstButton.setOnTouchListener(null);
			
			holder.bigOutView.setVisibility(View.GONE);
			holder.smallOutView.setVisibility(View.VISIBLE);
			bindOtherItem(holder, t);
		}
		return convertView;
	}
	/**
	 * Position 0 only has its running animation cleared. For p > 0, the row slides up from p
	 * heights below into place over p × 200 ms; for example, position 3 starts three heights down
	 * and takes 600 ms, so lower rows arrive later and the entry is staggered.
	 */
	protected void startItemAnimation(int position, View convertView) {
		if(position==0){
			convertView.clearAnimation();
		}else{
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, 
					Animation.RELATIVE_TO_SELF, 0f, 
					Animation.RELATIVE_TO_SELF, position*animScale, 
					Animation.RELATIVE_TO_SELF, 0f);
			animation.setDuration(position*animDuration);
            convertView.startAnimation(animation);
		}
	}
	/**
	 * Fills the featured card's B-suffixed views plus minInvestView from t; a null t clears them,
	 * so a recycled card shows no stale project.
	 */
	private void bindFirstItem(ProjectViewHolder holder,InvestProject t) {
		String extraInterest = null;
		if(project!=null){
			extraInterest = project.getExtraInterest();
		}
		// Extra interest comes from the shared HomeBannerResult, so every row shows the same
		// value.
		holder.extraInterestViewB.setText(extraInterest);
		
		if(t!=null){
			String img = t.getTargetImg();
			// A non-empty image URL is loaded onto the status view; an empty one clears its
			// background instead.
			if(!TextUtils.isEmpty(img)){
				imageLoader.load(holder.statusViewB, img);
			} else {
				holder.statusViewB.setBackgroundColor(Color.TRANSPARENT);
			}
			
			holder.sendTimeViewB.setText(t.getStartTimeOfDay()+" 开抢");
			
			String annualRateStr = t.getRateDis();
			holder.annualRateViewB.setText(annualRateStr);
			
			holder.minInvestView.setText(t.getMinInvest()+"元起购");
			holder.minInvestView.requestLayout();
			
			holder.nameViewB.setText(t.getName());
			// The remaining percentage is converted to a float and formatted by MoneyFormatter
			// before the "%剩余" suffix is appended.
			String financingRemain = MoneyFormatter.format(Float.valueOf(t.getRemainPercent()));
			holder.financingRemainViewB.setText(financingRemain+"%剩余 ");
			
			String borrowInterval = t.formatInterval(buyLimitMFormat,buyLimitDFormat);
			holder.borrowIntervalViewB.setText(borrowInterval+"期限");
			
			String status = t.getStatusDis();
			// There are three status branches: "投标中" shows the red progress circle, "预告中" hides it
			// and shows the start time, and any other status shows a full grey circle with the
			// status text.
			if("投标中".equals(status)){
				holder.financingRateOutViewB.setVisibility(View.VISIBLE);
				holder.rateCircleB.setVisibility(View.VISIBLE);
				holder.sendTimeOutViewB.setVisibility(View.GONE);
				
				holder.financingRateViewB.setTextColor(colorRed);
				holder.financingRateViewB.setBackgroundColor(colorRateBg1);
				holder.rateCircleB.setColorBack(R.color.projectlist_circleback);
				holder.rateCircleB.setColorFront(R.color.projectlist_circlefront);
				float rate = t.getProgress();
				// Exactly 100 is written literally; other values use float concatenation, so 37.5
				// prints "已融资 37.5%" and 40 prints "已融资 40.0%".
				if(rate==100){
					holder.financingRateViewB.setText("已融资 100%");
				} else {
					holder.financingRateViewB.setText("已融资 " + rate + "%");
				}
				// The circle takes a truncated long, so 37.5 draws as 37.
				holder.rateCircleB.setRate((long)rate);
				// The progress animation runs only for a partly funded project; 0 and 100 stay
				// static.
				if(rate>0 && rate<100){
					holder.rateCircleB.startProgress();
				}else{
					holder.rateCircleB.stopProgress();
				}
			} else if("预告中".equals(status)){
				holder.financingRateViewB.setTextColor(colorCircleBack);
				holder.financingRateViewB.setBackgroundColor(colorRateBg1);
				holder.financingRateOutViewB.setVisibility(View.GONE);
				holder.rateCircleB.setVisibility(View.GONE);
				holder.sendTimeOutViewB.setVisibility(View.VISIBLE);
				
				holder.financingRateViewB.setText(t.getStatusDis());
				holder.rateCircleB.setRate(0);
				holder.rateCircleB.stopProgress();
			} else {
				holder.financingRateViewB.setTextColor(colorCircleBack);
				holder.financingRateViewB.setBackgroundColor(colorRateBg1);
				holder.rateCircleB.setColorBack(R.color.projectlist_circleback1);
				holder.rateCircleB.setColorFront(R.color.projectlist_circlefront1);
				holder.financingRateOutViewB.setVisibility(View.VISIBLE);
				holder.rateCircleB.setVisibility(View.VISIBLE);
				holder.sendTimeOutViewB.setVisibility(View.GONE);
				
				holder.financingRateViewB.setText(t.getStatusDis());
				holder.rateCircleB.setRate(100);
				holder.rateCircleB.stopProgress();
			}
		} else {
			// No project: show the rate area, hide the send time, and blank the texts and
			// progress.
			holder.financingRateOutViewB.setVisibility(View.VISIBLE);
			holder.rateCircleB.setVisibility(View.VISIBLE);
			holder.sendTimeOutViewB.setVisibility(View.GONE);
			
			holder.annualRateViewB.setText(null);
			holder.minInvestView.setText(null);
			holder.minInvestView.requestLayout();
			holder.nameViewB.setText(null);
			holder.financingRateViewB.setText(null);
			holder.statusViewB.setBackgroundColor(Color.TRANSPARENT);
			holder.rateCircleB.setRate(0);
			holder.rateCircleB.stopProgress();
			holder.financingRemainViewB.setText(null);
		}
	}
	/**
	 * Follows the same pattern as bindFirstItem for compact rows, but shows the remaining amount
	 * as money rather than a percentage, puts the "元" suffix on the shared minInvestView, and uses
	 * colorRateBg for the bidding state.
	 */
	private void bindOtherItem(ProjectViewHolder holder,InvestProject t) {
		String extraInterest = null;
		if(project!=null){
			extraInterest = project.getExtraInterest();
		}
		holder.extraInterestView.setText(extraInterest);
		
		if(t!=null){
			String img = t.getTargetImg();
			if(!TextUtils.isEmpty(img)){
				imageLoader.load(holder.statusView, img);
			} else {
				holder.statusView.setBackgroundColor(Color.TRANSPARENT);
			}
			
			holder.sendTimeView.setText(t.getStartTimeOfDay()+" 开抢");
			
			String annualRateStr = t.getRateDis();
			holder.annualRateView.setText(annualRateStr);
			
			holder.minInvestView.setText(t.getMinInvest()+"元");
			holder.minInvestView.requestLayout();
			
			holder.nameView.setText(t.getName());
			String financingRemain = MoneyFormatter.format(t.getRemainAmount());
			holder.financingRemainView.setText("剩余金额 " + financingRemain + " 元");
			
			String status = t.getStatusDis();
			if("投标中".equals(status)){
				holder.financingRateOutView.setVisibility(View.VISIBLE);
				holder.rateCircle.setVisibility(View.VISIBLE);
				holder.sendTimeOutView.setVisibility(View.GONE);
				
				holder.financingRateView.setTextColor(colorRed);
				holder.financingRateView.setBackgroundColor(colorRateBg);
				holder.rateCircle.setColorBack(R.color.projectlist_circleback);
				holder.rateCircle.setColorFront(R.color.projectlist_circlefront);
				// Same 100 special case and truncation as the featured card.
				float rate = t.getProgress();
				if(rate==100){
					holder.financingRateView.setText("已融资 100%");
				} else {
					holder.financingRateView.setText("已融资 " + rate + "%");
				}
				holder.rateCircle.setRate((long)rate);
				if(rate>0 && rate<100){
					holder.rateCircle.startProgress();
				}else{
					holder.rateCircle.stopProgress();
				}
			} else if("预告中".equals(status)){
				holder.financingRateView.setTextColor(colorCircleBack);
				holder.financingRateView.setBackgroundColor(colorRateBg1);
				holder.financingRateOutView.setVisibility(View.GONE);
				holder.rateCircle.setVisibility(View.GONE);
				holder.sendTimeOutView.setVisibility(View.VISIBLE);
				
				holder.financingRateView.setText(t.getStatusDis());
				holder.rateCircle.setRate(0);
				holder.rateCircle.stopProgress();
			} else {
				holder.financingRateView.setTextColor(colorCircleBack);
				holder.financingRateView.setBackgroundColor(colorRateBg1);
				holder.rateCircle.setColorBack(R.color.projectlist_circleback1);
				holder.rateCircle.setColorFront(R.color.projectlist_circlefront1);
				holder.financingRateOutView.setVisibility(View.VISIBLE);
				holder.rateCircle.setVisibility(View.VISIBLE);
				holder.sendTimeOutView.setVisibility(View.GONE);
				
				holder.financingRateView.setText(t.getStatusDis());
				holder.rateCircle.setRate(100);
				holder.rateCircle.stopProgress();
			}
			
			// Interval text is set after the status branch, without the suffix the featured card
			// adds.
			String borrowInterval = t.formatInterval(buyLimitMFormat,buyLimitDFormat);
			holder.borrowIntervalView.setText(borrowInterval);
			holder.borrowIntervalView.requestLayout();
		} else {
			holder.financingRateOutView.setVisibility(View.VISIBLE);
			holder.rateCircle.setVisibility(View.VISIBLE);
			holder.sendTimeOutView.setVisibility(View.GONE);
			
			holder.annualRateView.setText(null);
			holder.minInvestView.setText(null);
			holder.minInvestView.requestLayout();
			holder.nameView.setText(null);
			holder.financingRateView.setText(null);
			holder.statusView.setBackgroundColor(Color.TRANSPARENT);
			holder.rateCircle.setRate(0);
			holder.rateCircle.stopProgress();
			holder.financingRemainView.setText(null);
		}
	}
}
