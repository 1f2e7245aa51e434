/*
 * Applies countdown messages to one project row on the looper of the thread that created the
 * handler, switching the row between its invest button and its countdown panel. Only what == 1 is
 * acted on, and arg1 picks the state: 2 means bidding is open, 0 means pre-sale with the countdown
 * text carried in obj as a String, and any other value falls back to the project's status display
 * string.
 */
package com.rendavel.economic.ui.payment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountdownHandler extends Handler {

	final ProjectViewHolder owner;

	CountdownHandler(ProjectViewHolder owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 计时器进程
		{
			if (msg.arg1 == 2) {
				// 投标中
				owner.investButton.setVisibility(View.VISIBLE);
				owner.investButton.setText("立即投资");
				owner.countDownOutView.setVisibility(View.GONE);
			} else if (msg.arg1 == 0) {
				// 预告中
				owner.investButton.setVisibility(View.GONE);
				owner.countDownOutView.setVisibility(View.VISIBLE);
				String text = (String) msg.obj;
				owner.countDownText.setText(text);
				owner.countDownTextBig.setText("开售");
			} else {
				// 其他状态
				String status = owner.project.getStatusDis();

				if (status != null && status.equals("投标中")) {
					owner.investButton.setVisibility(View.VISIBLE);
					owner.investButton.setText("立即投资");
					owner.countDownOutView.setVisibility(View.GONE);
				} else {
					// Any other status becomes the button's own label, so the button stays visible
					// but shows the status text instead of the invest caption.
					owner.investButton.setVisibility(View.VISIBLE);
					owner.investButton.setText(status);
					owner.countDownOutView.setVisibility(View.GONE);
				}
			}

		}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
