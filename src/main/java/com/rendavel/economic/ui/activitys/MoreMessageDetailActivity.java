/*
 * Shows one message's content and creation time, read from the launching intent. The message is
 * taken from INTENT_DATA1, or from INTENT_PAGE_DATA when that is missing, and the activity
 * finishes if neither holds one. When INTENT_PAGE names a different activity class, that activity
 * is also started and passed INTENT_PAGE_DATA, while this detail page stays open underneath.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.ui.BaseActivity;

import java.io.Serializable;

/**
 * 消息详情
 */
public class MoreMessageDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * 消息体内容
	 */
	private TextView contentText;
	/**
	 * 消息提交时间
	 */
	private TextView timeText;
	
	/**
	 * 消息数据
	 */
	private Message2 message;
	/** 跳转页面 */
	private String targetPage;
	/**
	 * 资源文件对象
	 */
	private Resources resources;

	@Override
	public void initData(Bundle savedInstanceState) {
		this.resources = this.getResources();
		// Fallback lookup lets the same message arrive under either extra key.
		this.message = (Message2) this.getIntent().getSerializableExtra("INTENT_DATA1");
		if (this.message == null) {
			this.message = (Message2) this.getIntent().getSerializableExtra("INTENT_PAGE_DATA");
		}
		Logger.logInfo("messageBean xx-->>"
				+ this.message);
		// Without a message there is nothing to show, so the page closes before touching the
		// views.
		if (this.message == null) {
			this.finish();
			return;
		}
		this.setTitleRes(backClickListener, R.string.message_detail);
		this.contentText.setText(this.message.getContent());
		this.timeText.setText(this.message.getCreateTime());
		
		this.targetPage = this.getIntent().getStringExtra("INTENT_PAGE");
		// The contains check skips a target naming this same activity, which would reopen it in a
		// loop.
		if (!TextUtils.isEmpty(this.targetPage)
				&& !this.targetPage
						.contains("MoreMessageDetailActivity")) {
			// The page data is re-sent under INTENT_DATA1, the key the target reads.
			Serializable data = this.getIntent().getSerializableExtra("INTENT_PAGE_DATA");
			Intent intent = new Intent();
			intent.putExtra("INTENT_DATA1", data);
			intent.setClassName(this.getPackageName(), this.targetPage);
			// Launch failures, such as an unknown class name, are caught and printed so the detail
			// page still shows.
			try {
				this.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
	}

	@Override
	public void adjustTopBarPadding() {
		this.contentText = (TextView) this.findViewById(R.id.messageContent);
		this.timeText = (TextView) this.findViewById(R.id.messageTime);

	}

	@Override
	public void onClick(View v) {
		// Reads the id without acting on it; no click has any effect here.
		v.getId();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_more_messagedetail);
		this.adjustTopBarPadding();
		// onCreate does not call initListeners for this page.
		this.initData(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
