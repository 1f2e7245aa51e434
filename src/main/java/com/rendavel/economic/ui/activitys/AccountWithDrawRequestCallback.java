/*
 * Handles every request of the withdraw flow: max amount (205), verification code (206), submit
 * (207), confirmation text (224) and fee lookup (229), all registered as retryable and tracked.
 * markPending shows the progress indicator, and each handled response or failure decrements
 * requestCount, hiding progress once it reaches zero. Successful results update views, restart the
 * code countdown, open dialogs or move on to the ensure screen; failures appear as toasts or
 * message dialogs.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.bean.HandingFeeResult;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.CountdownThread2;
import com.rendavel.economic.ui.payment.VerifyTimeUtil;

import java.math.BigDecimal;

class AccountWithDrawRequestCallback extends AbstractRequestCallback {

	final AccountWithDrawActivity withDrawActivity;

	public AccountWithDrawRequestCallback(AccountWithDrawActivity withDrawActivity,
                                          BaseActivity baseActivity, UserInfo userInfo, RequestDispatcher dispatcher) {
		super(baseActivity, userInfo, dispatcher);
		this.withDrawActivity = withDrawActivity;
		this.retryableTypes.add(205);
		this.retryableTypes.add(206);
		this.retryableTypes.add(207);
		this.retryableTypes.add(224);
		this.retryableTypes.add(229);

		this.trackedTypes.add(224);
		this.trackedTypes.add(205);
		this.trackedTypes.add(206);
		this.trackedTypes.add(207);
		this.trackedTypes.add(229);
	}

	@Override
	public void onProgress(long current, long total, int type) {
	}

	@Override
	public void onResult(ApiResponse response, UserInfo userInfo,
                         String result, int type) {
		// A refreshed user from the response replaces the account whose token later retries use.
		if (userInfo != null) {
			this.withDrawActivity.account = userInfo;
		}
	}

	@Override
	public void onResultMessage(ApiResponse response, String result,
                                String message, int type, String extra) {

		switch (type) {
			case 205:
				// Each case decrements requestCount first, so the shared check after the switch
				// sees the count without this request.
				this.requestCount--;
				if (result != null && response.getErrorCode().intValue() == 0) {
					// Highlight the maximum amount inside the formatted hint
					BigDecimal divisor = BigDecimal.valueOf(1L);
					// A non-numeric result makes the BigDecimal constructor throw
					// NumberFormatException.
					BigDecimal amount = new BigDecimal(result);
					// Dividing by 1 at scale 2 fixes two decimals with half-down rounding: 2.005
					// becomes 2.00 and 1234.5 becomes 1234.50.
					amount = amount.divide(divisor, 2, BigDecimal.ROUND_HALF_DOWN);
					String text = amount.toString() + "元";
					text = String
							.format(this.withDrawActivity.maxAmountFormat, text);
					SpannableString spannable = new SpannableString(text);
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(
							this.withDrawActivity.redColor);
					// lastIndexOf colors the final occurrence of the amount text through to the
					// end, so the same text appearing earlier in the format stays uncolored.
					spannable.setSpan(
							colorSpan,
							text.lastIndexOf(amount.toString() + "元"),
							text.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					this.withDrawActivity.maxAmountView.setText(spannable);
				} else if (TextUtils.isEmpty(message)) {
					this.withDrawActivity.showToast(response.getMsg());
				} else {
					this.withDrawActivity.showToast(message);
				}
				break;
			case 206:
				this.requestCount--;
				if (result != null && response.getErrorCode().intValue() == 0) {

					// The send time is saved under the same key the new countdown thread is built
					// with.
					VerifyTimeUtil
							.saveVerifyTime(activity,"KEY_VERIFY_WITHDRAW");
					this.withDrawActivity.showToast(response.getMsg());

					// The previous countdown is stopped before the field is replaced by a fresh
					// one.
					this.withDrawActivity.verifyCodeCounter.stopCountdown();
					this.withDrawActivity.verifyCodeCounter = new CountdownThread2(
							"KEY_VERIFY_WITHDRAW",
							this.withDrawActivity.handler, activity);
					this.withDrawActivity.verifyCodeCounter.start();
                  Logger.logError("result--->>"+result);
				} else {
					if (TextUtils.isEmpty(message)) {
						this.withDrawActivity.loadingDialog.showMessage( this.withDrawActivity.drawAllClickListener, null,response.getMsg());
					} else {
						this.withDrawActivity.loadingDialog.showMessage(this.withDrawActivity.drawAllClickListener, null,message);
					}

				}
				break;
			case 207:
				this.requestCount--;
				if (result != null && response.getErrorCode().intValue() == 0) {
					// Static flags record that account and balance data changed, and result code
					// 13 goes back to the caller.
					AccountWithDrawActivity.accountChanged = true;
					AccountWithDrawActivity.balanceChanged = true;
					this.withDrawActivity.setResult(13);

					// Closing this dialog triggers dismissListener, which finishes the activity.
					this.withDrawActivity.loadingDialog.showEnsureDialog(dismissListener,
							this.withDrawActivity.drawAllClickListener, null,
							response.getMsg());
				} else {
					if (TextUtils.isEmpty(message)) {
						this.withDrawActivity.loadingDialog.showMessage( this.withDrawActivity.drawAllClickListener, null,response.getMsg());
					} else {
						this.withDrawActivity.loadingDialog.showMessage(this.withDrawActivity.drawAllClickListener, null,message);
					}

				}
				break;
			case 224:
				this.requestCount--;
				if (result != null && response.getErrorCode().intValue() == 0) {
					// The server's HTML is joined to a confirmation question and rendered with
					// Html.fromHtml; the options dialog gets verifyClickListener.
					String html = result
							+ "<br><br>"
							+ "你确定要提现吗？";
					Spanned spanned = Html.fromHtml(html);
					this.withDrawActivity.showOptionsDialog(
							this.withDrawActivity.verifyClickListener, null,
							null, spanned);
				} else {

					if (TextUtils.isEmpty(message)) {
						this.withDrawActivity.showToast(response.getMsg());
					} else {
						this.withDrawActivity.showToast(message);
					}

				}
				break;
			case 229:
				this.requestCount--;
				if (result != null && response.getErrorCode().intValue() == 0) {
					HandingFeeResult feeResult = new HandingFeeResult();
					feeResult.parse(result);

					// The request, the parsed fee and the bank card go to the ensure screen under
					// INTENT_DATA, INTENT_DATA1 and INTENT_DATA2; request code 3 identifies its
					// result.
					Intent intent = new Intent();
					intent.putExtra("INTENT_DATA",
							this.withDrawActivity.withdrawRequest);
					intent.putExtra("INTENT_DATA1",
							feeResult);
					intent.putExtra("INTENT_DATA2",this.withDrawActivity.bankCard);

					intent.setClass(this.withDrawActivity,
							AccountWithdrawEnsureActivity.class);
					this.withDrawActivity.startActivityForResult(intent,
							3);
				}else {
					if (TextUtils.isEmpty(message)) {
						this.withDrawActivity.loadingDialog.showMessage( this.withDrawActivity.drawAllClickListener, null,response.getMsg());
					} else {
						this.withDrawActivity.loadingDialog.showMessage(this.withDrawActivity.drawAllClickListener, null,message);
					}
				}
				break;
		}

		// Clamping to 0 keeps a surplus response from leaving the count negative for the next
		// batch.
		if (this.requestCount <= 0) {
			this.requestCount = 0;
			this.withDrawActivity.hideProgress();
		}

	}

	@Override
	public void onFailure(Integer code, String message, int type) {
		super.onFailure(code, message, type);
		// Failures decrement for any type, while onResultMessage counts only its five listed
		// types.
		this.requestCount--;
		if (this.requestCount <= 0) {
			this.requestCount = 0;
			this.withDrawActivity.hideProgress();
		}

	}

	@Override
	public void markPending(int type) {
		super.markPending(type);

		// Progress is shown for every pending type, not only tracked ones.
		this.withDrawActivity.showProgress();

	}

	@Override
	public void retry(int type) {
		// Types 229 and 206 re-send their stored request objects with the current account's token;
		// 205 and 207 go back through the activity's own methods.
		switch (type) {
			case 229:
				this.withDrawActivity.requestSender.sendRequest(
						this.withDrawActivity,
						this.withDrawActivity.loader,
						229,
						this.withDrawActivity.withdrawRequest,
						this.withDrawActivity.account.getToken());
				break;
			case 205:
				this.withDrawActivity.requestVerifyCode();
				break;
			case 206:
				this.withDrawActivity.requestSender
						.sendRequest(this.withDrawActivity.loader,
								206,
								this.withDrawActivity.verifyRequest,
								this.withDrawActivity.account.getToken());
				break;
			case 207:
				this.withDrawActivity.submitWithdraw();
		}

	}

	/**
	 * As a field initializer this runs before the constructor body, so the listener exists before
	 * any response is handled.
	 */
	private DialogInterface.OnDismissListener dismissListener = new AccountWithDrawDismissListener(this);

}
