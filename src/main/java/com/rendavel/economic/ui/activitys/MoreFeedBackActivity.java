/*
 * Collects a feedback type, content and contact detail, and submits them as FeedbackParams through
 * RequestDispatcher with id 109. The selected type is carried as a FeedbackType tag on typeEdit.
 * initData seeds that tag with a default of type 0, and the popup's item listener replaces it.
 * onResume fills and hides the contact field for logged-in users. Validation in onClick checks the
 * type, content and contact in order, shows a toast and stops at the first empty one.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.bean.FeedbackParams;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.FeedbackType;
import com.rendavel.economic.ui.adapter.FeedbackTypeAdapter;
import com.rendavel.economic.ui.views.KeyboardRelativeLayout;

/**
 * 意见反馈页面
 */
public class MoreFeedBackActivity extends BaseActivity implements
		OnClickListener {

	/** 内容回调对象 */
	private RequestCallback submitCallback;

	/** 网络请求管理器 */
	private RequestDispatcher feedbackTask;

	/**
	 * Refreshed in onResume and again at submit time.
	 */
	private UserInfo user;
	/** 反馈内容输入框，联系方式输入框和意见类型选择框(类似于 EditText) */
	EditText typeEdit;
	private EditText contactEdit, contentEdit;
	/** 提交按钮 */
	private Button submitButton;

	/** 软键盘管理布局对象 */
	private KeyboardRelativeLayout keyboardLayout;

	/** 联系方式外框 */
	private View contactOutView, typeOutView, typeShowView;

	/** Dialog 管理器 */
	DialogManager dialogHelper6;

	/** 类似于类型下拉框 Popup */
	private FeedbackTypeAdapter typeList;

	/** 用户数据管理器 */
	private UserDataManager userManager;

	/**
	 * Callbacks are created in the constructor so they exist before onCreate binds views and
	 * listeners.
	 */
	public MoreFeedBackActivity() {
		super();
		this.submitCallback = new MoreFeedBackTaskCallback(this);
		this.typeItemClickListener = new MoreFeedBackItemClickListener(this);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		this.setTitle(backClickListener, "意见反馈");
		this.feedbackTask = new RequestDispatcher();
		this.dialogHelper6 = new DialogManager(this);
		this.typeList = new FeedbackTypeAdapter(this);
		this.userManager = UserDataManager.getInstance(this);
		// Default selection "其他" with type 0 is stored as the tag, so a submit without opening the
		// popup still has a valid type.
		FeedbackType item = new FeedbackType(this.typeList);
		item.setLabel("其他");
		item.setType(0);
		this.typeEdit.setTag(item);
		this.typeEdit.setText(item.getLabel());

	}

	@Override
	public void adjustTopBarPadding() {
		this.typeEdit = (EditText) this.findViewById(R.id.type);
		this.contentEdit = (EditText) this.findViewById(R.id.content);
		this.contactEdit = (EditText) this.findViewById(R.id.contact);
		this.submitButton = (Button) this.findViewById(R.id.btnSubmit);
		this.contactOutView = this.findViewById(R.id.contactOut);
		this.typeOutView = this.findViewById(R.id.typeOut);
		this.typeShowView = this.findViewById(R.id.typeShow);

		keyboardLayout = (KeyboardRelativeLayout) this
				.findViewById(R.id.scrollContent);

		// Registers the contact field with the keyboard layout and attaches the base text watcher
		// to it.
		keyboardLayout.addEditText(contactEdit);
		WidgetUtil.attachBaseWatcher(contactEdit);

	}

	@Override
	public void initListeners() {
		this.submitButton.setOnClickListener(this);
		this.typeOutView.setOnClickListener(this);
		this.typeEdit.setOnClickListener(this);
		this.typeShowView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// All three type views open the same popup, anchored to the outer type box.
		case R.id.typeOut:
		case R.id.type:
		case R.id.typeShow: {
			this.dialogHelper6.showListPopup(this.typeOutView,
					this.typeList, this.typeItemClickListener);
		}
			break;
		case R.id.btnSubmit: {

			String type = this.typeEdit.getText().toString().trim();

			if (TextUtils.isEmpty(type)) {
				this.showToast("请选择意见类型！");
				return;
			}

			Integer typeId = 0;// 默认为其它
			Object typeObject = this.typeEdit.getTag();
			if (typeObject != null) {
				FeedbackType typeItem = (FeedbackType) typeObject;
				// Type ids outside 0 to 3 fall back to 0; for example, a tag with type 5 is sent
				// as 0.
				typeId = typeItem.getType();
				if (typeId.intValue() < 0
						|| typeId.intValue() > 3) {
					typeId = 0;
				}
			}

			String content = this.contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				this.showToast("反馈内容不能为空！");
				return;
			}

			String contact = this.contactEdit.getText().toString().trim();
			if (TextUtils.isEmpty(contact)) {
				this.showToast("联系方式不能为空！");
				return;
			}
			FeedbackParams params = new FeedbackParams();
			params.setContact(contact);
			params.setContent(content);
			params.setType(typeId);
			// Reads the account fresh; the user id is attached only when an account exists, so
			// anonymous feedback goes out without it.
			this.user = UserDataManager.getInstance(this).getAccount();
			if (this.user != null) {
				params.setUserId(this.user.getUid());
			}
			// Request id 109 selects the feedback call; submitCallback handles the response.
			this.feedbackTask.dispatchMarket(
					MoreFeedBackActivity.this.submitCallback,
					109, params);

		}
			break;

		case R.id.dialogEnsure: {

			if (MoreFeedBackActivity.this.dialogHelper6 != null) {
				MoreFeedBackActivity.this.dialogHelper6.dismissAll();
			}
		}
			break;
		default:
			break;
		}
	}

	private AdapterView.OnItemClickListener typeItemClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_more_feedback);
		this.adjustTopBarPadding();
		this.initData(savedInstanceState);
		this.initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.dialogHelper6 != null) {
			this.dialogHelper6.dismissAll();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged-in users get their cellphone written into the hidden contact field, so the
		// non-empty contact check at submit passes without typing.
		this.user = this.userManager.getAccount();
		if (AccountBonusPagingListener.isLoggedIn(this.user)) {
			this.contactOutView.setVisibility(View.GONE);
			this.contactEdit.setText(this.user.getCellphone());
		} else {
			this.contactOutView.setVisibility(View.VISIBLE);
		}
	}

}
