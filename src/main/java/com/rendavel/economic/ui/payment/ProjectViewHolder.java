/*
 * Binds one InvestProject to a list row. refreshInfo fills in the name, progress, rate, term and
 * minimum amount, and updateCountdown picks the row state from the project's status display
 * string. For a pre-sale project it starts a CountdownThread whose messages reach
 * CountdownHandler, which reads the package-private views and project field here to flip the row;
 * an earlier worker is stopped first, so one holder runs one worker at a time. The invest button
 * and countdown panel check login through AppLockGuard, while the project area, and the invest
 * button for logged-in users, open the detail page for a result.
 */
package com.rendavel.economic.ui.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.AppLockGuard;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.activitys.InputPhoneActivity;
import com.rendavel.economic.ui.activitys.WebProjectDetailActivity;

public class ProjectViewHolder implements OnClickListener {
	private View rootView;
	// 倒计时消息处理
	private Handler handler = new CountdownHandler(this);
	// 项目点击区域
	private View projectOutView;
	// 融资进度
	private TextView financingRateView;
	// 项目名称
	private TextView nameView;
	// 投资回报率
	private TextView annualRateView;
	// 出借期限
	private TextView investLimitView;
	// 最小投资额
	private TextView minInvestView;
	// 出借期限单位（月）
	private String buyLimitMonthText;
	// 出借期限单位（天）
	private String buyLimitDayText;
	// 投资按钮
	TextView investButton;
	// 倒计时文本序列
	TextView countDownText;
	// 状态标识
	TextView countDownTextBig;
	View countDownOutView;
	// Logic
	private Resources resources;
	private BaseActivity activity;
	private AppLockGuard loginChecker;
	private CountdownThread countdownWorker;
	/**
	 * Also read by CountdownHandler for its fallback status, and set to the bidding status by
	 * updateCountdown when bidding is open.
	 */
	InvestProject project;

	public ProjectViewHolder(View rootView, InvestProject project,
			BaseActivity activity) {
		this.rootView = rootView;
		this.project = project;
		this.activity = activity;
		this.loginChecker = new AppLockGuard(this.activity);
		this.resources = this.activity.getResources();
		this.buyLimitMonthText = this.resources.getString(R.string.projectlist_buylimitM);
		this.buyLimitDayText = this.resources.getString(R.string.projectlist_buylimitD);
		this.projectOutView = this.rootView.findViewById(R.id.projectOut);// 点击界面
		this.financingRateView = (TextView) this.rootView.findViewById(R.id.financingRate);// 融资进度
		this.nameView = (TextView) this.rootView.findViewById(R.id.fName);// 项目名称
		this.annualRateView = (TextView) this.rootView.findViewById(R.id.fAnnualInterestRate);// 投资回报
		this.investLimitView = (TextView) this.rootView.findViewById(R.id.investLimit);// 出借期限
		this.minInvestView = (TextView) this.rootView.findViewById(R.id.fMinInvest);// 最小投资额
		this.investButton = (TextView) this.rootView.findViewById(R.id.btnInvest);// 立即投资按钮
		this.countDownText = (TextView) this.rootView.findViewById(R.id.countDownText);// 倒计时文本
		this.countDownTextBig = (TextView) this.rootView.findViewById(R.id.countDownTextBIG);// 状态文本
		this.countDownOutView = this.rootView.findViewById(R.id.countDownOut);// 外层界面
		this.investButton.setOnClickListener(this);
		this.countDownOutView.setOnClickListener(this);
		this.projectOutView.setOnClickListener(this);
	}

	/** 停止计时 **/
	public void stopCountdown() {
		// This only signals the worker; the reference is cleared either way, so a later
		// updateCountdown starts a fresh thread.
		if (null != countdownWorker) {
			countdownWorker.stopCountdown();
		}
		countdownWorker = null;
	}

	/** 更新计时 **/
	public void updateCountdown(long time) {
		String status = project.getStatusDis();
		if (status != null && status.equals("预告中")) {// 预告中
			investButton.setVisibility(View.GONE);
			countDownOutView.setVisibility(View.VISIBLE);
			countDownText.setText("");
			countDownTextBig.setText(status);
			// 如果有在运行的就先取消
			if (countdownWorker != null) {
				countdownWorker.stopCountdown();
				countdownWorker = null;
			}
			// time is passed straight to the new thread together with this holder's handler and
			// project; until the thread's first message arrives, the panel shows only the status.
			countdownWorker = new CountdownThread(time,
					handler, project);
			countdownWorker.start();
		} else if (status != null && status.equals("投标中")) {// 投标中
			investButton.setVisibility(View.VISIBLE);
			investButton.setText("立即投资");
			countDownOutView.setVisibility(View.GONE);
			project.setStatusDis("投标中");
		} else {
			investButton.setVisibility(View.VISIBLE);
			investButton.setText(status);
			countDownOutView.setVisibility(View.GONE);
		}
	}

	/** 更新数据 **/
	public void refreshInfo() {
		nameView.setText(project.getName());// 项目名称
		float progressrate = 0;// 融资进度
		progressrate = project.getProgress();
		// Progress is a float, so a value of 45 is rendered as "45.0%完成".
		financingRateView.setText(progressrate + "%完成");
		String investRate = project.getRateDis();// 投资回报率
		SpannableString investRateString = new SpannableString(investRate == null ? "" : investRate);
		// Shrinks everything from the first "%" to the end of the text to half the view's text
		// size; for example, "8.5%" with a 40 px font draws the "%" at 20 px. Text without "%" is
		// shown unstyled, and null is shown as empty.
		if (!TextUtils.isEmpty(investRate) && investRate.contains("%")) {
			int index = investRate.indexOf("%");
			float textSize = annualRateView.getTextSize();
			investRateString.setSpan(new AbsoluteSizeSpan((int) (textSize / 2)),
					index, investRate.length(),
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		annualRateView.setText(investRateString);// 投资回报率
		// The unit labels loaded in the constructor are handed to formatInterval, which builds the
		// term text in months or days.
		investLimitView.setText(project.formatInterval(buyLimitMonthText,
				buyLimitDayText));// 出借期限
		minInvestView.setText(project.getMinInvest() + "元起购");// 最小起投
	}

	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the countdown panel only sends a logged-out user to phone entry; for a logged-in
		// user the tap does nothing.
		case R.id.countDownOut:// 未到达排队时间
		{
			// 判断登录
			UserInfo account = UserDataManager.getInstance(activity)
					.getAccount();// 读取信息
			boolean islogin = loginChecker.hasPositiveValue(account);
			if (!islogin) {
				Intent it = new Intent();
				it.setClass(activity, InputPhoneActivity.class);
				activity.startActivity(it);
				return;
			}
		}
			break;
		case R.id.projectOut://项目
		{
			if (null != project) {

				Intent it = new Intent();
				it.putExtra("INTENT_DATA", "http://www.invest.example/APP/Detail/index?id="+project.getProjectId12());// 地址
				it.putExtra("INTENT_DATA1", project);// 传Project
				it.setClass(activity, WebProjectDetailActivity.class);
				// getParent() is non-null when this activity is embedded in another activity;
				// starting from the parent lets that parent receive the result for request code 3.
				Activity activity1 = activity.getParent();
				if (activity1 != null) {
					activity1.startActivityForResult(it, 3);
				} else {
					activity.startActivityForResult(it, 3);
				}
			}
		}
			break;
		// Opens the same detail page as the project area, but only after the login check; the
		// return after starting phone entry skips the launch.
		case R.id.btnInvest:// 点击立即投资按钮
		{
			// 判断登录
			UserInfo account = UserDataManager.getInstance(activity)
					.getAccount();// 读取信息
			boolean islogin = loginChecker.hasPositiveValue(account);
			if (!islogin) {
				Intent it = new Intent();
				it.setClass(activity, InputPhoneActivity.class);
				activity.startActivity(it);
				return;
			}
			if (null != project) {
				Intent it = new Intent();
				it.putExtra("INTENT_DATA", "http://www.invest.example/APP/Detail/index?id="+project.getProjectId12());// 地址
				it.putExtra("INTENT_DATA1", project);// 传Project
				it.setClass(activity, WebProjectDetailActivity.class);
				Activity activity1 = activity.getParent();
				if (activity1 != null) {
					activity1.startActivityForResult(it, 3);
				} else {
					activity.startActivityForResult(it, 3);
				}
			}
		}
			break;
		}
	}
}
