/*
 * Lets a user recharge through an already bound bank card. initData picks the card saved in
 * preferences, or falls back to the first stored card, and shows it through showBankCard. onClick
 * validates the typed amount, converts it to cents and sends it with request code 204 and the card
 * id, and AccountRechargeSecondRequest handles the reply. The card row opens
 * AccountBankListActivity (request 1) and the add-card row opens AccountRechargeAddBankActivity
 * (request 3); onActivityResult applies the picked card or closes this screen. onResume finishes
 * the screen once the user is no longer logged in.
 */
package com.rendavel.economic.ui.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.R;
import com.rendavel.economic.core.SharedPrefsUtil;
import com.rendavel.economic.core.WidgetUtil;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.data.task.image.ImageLoader;
import com.rendavel.economic.database.entity.BankCard2;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.payment.PaymentController;
import com.rendavel.economic.ui.payment.RechargeHelper;
import com.rendavel.economic.ui.payment.UnionPayHandler;
import com.rendavel.economic.ui.views.KeyboardRelativeLayout;

import java.util.ArrayList;

/** 已经绑定银行卡充值 */
public class AccountRechargeSecondActivity extends BaseActivity implements
		View.OnClickListener {

	//接口调用
	FundRequestDispatcher rechargeRequester;
	private KeyboardRelativeLayout keyboardLayout;
	private EditText amountEdit;
	private ImageLoader imageLoader;
	private RequestDispatcher cache;
	UserInfo user;
	private UserDataManager bankManager;
	BankCard2 bankCard;
	PayParamResponse bankLimit;
	private TextView titleRight, cardName;
	private ImageView cardIcon;
	private LinearLayout cardNameOut;
	private TextView limitDesc;
	private TextView cardCode;
	Integer amountCents;
	private View cardAddView;
	private View.OnClickListener cardNameClickListener = new AccountRechargeSecondBackClickListener(
			this);
	//需要调用的弹出界面
	UnionPayHandler bankDialog;
	PaymentController dialogManager;
	RequestCallback asyncCallback = null;
	private DialogInterface.OnDismissListener dismissListener = new AccountRechargeSecondDismissListener(
			this);
	private View.OnClickListener dialogClickListener = new AccountRechargeSecondCloseClickListener(
			this);

	/**
	 * Fills the icon, limit text, bank name and card tail from bankCard; a null card shows a toast
	 * and finishes. A tail of "1234" shows as "尾号（1234）". Without a logo URL, the icon background
	 * is set to colour 0, which is fully transparent.
	 */
	private void showBankCard() {
		if (this.bankCard == null) {
			this.showToast("请确定你的手机内存是否可用！");
			this.finish();
			return;
		}
		String url = this.bankCard.getLogoUrl();
		if (!TextUtils.isEmpty(url)) {
			imageLoader.loadImage(cardIcon, url);
		} else {
			cardIcon.setBackgroundColor(0);
		}
		limitDesc.setText(this.bankCard.getLimitDesc());
		this.cardName.setText(this.bankCard.getBankName());
		this.cardCode.setText("尾号（" + this.bankCard.getAccountTail() + "）");
	}

	/**
	 * Runs after adjustTopBarPadding. The dialog controller and its receiver are created before
	 * any early return because onDestroy always calls dialogManager.unregisterReceiver.
	 */
	public void initData(Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance(this);
		setTitleRes(cardNameClickListener, R.string.account_recharge_title);
		RechargeHelper.bindHelpButtons(this);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText(R.string.addbank_limitdetail);
		int color = getResources().getColor(R.color.jjs_red);
		titleRight.setTextColor(color);
		user = UserDataManager.getInstance(this).getAccount();
		dialogManager = new PaymentController(this, dialogClickListener,
				dismissListener);
		dialogManager.createReceiver();
		dialogManager.registerReceiver();
		bankDialog = new UnionPayHandler(this, dialogClickListener,
				dismissListener, bankLimit);
		if (!activityHelper.isLogin(user)) {
			finish();
			return;
		}

		String s = getIntent().getStringExtra("INTENT_DATA1");
		if (!TextUtils.isEmpty(s)) {
			amountEdit.setText(s);
		}
		bankManager = UserDataManager.getInstance(this);
		// The id saved under KEY_BANK_SELECTED defaults to -1. If no stored card matches it, the
		// saved id is reset to -1 and the first card from queryBankCards is used. With no cards at
		// all, the screen finishes before showBankCard runs.
		Integer id = (Integer) SharedPrefsUtil.loadPreference(this,
				"KEY_BANK_SELECTED", -1);
		bankCard = bankManager.findBankCard(user.getUid(), id);
		if (bankCard == null) {
			SharedPrefsUtil.savePreference(this,
					"KEY_BANK_SELECTED", Integer.valueOf(-1));
			ArrayList list = bankManager.queryBankCards(user.getUid().intValue());
			if (list != null && list.size() > 0) {
				bankCard = (BankCard2) list.get(0);
			} else {
				this.finish();
				return;
			}
		}
		showBankCard();
		// rechargeRequester, cache and asyncCallback are created only after a card is found; after
		// the early returns above they stay null.
		rechargeRequester = new FundRequestDispatcher();
		cache = new RequestDispatcher();
		asyncCallback = new AccountRechargeSecondRequest(this, this, user,
				cache);
	}

	public void adjustTopBarPadding() {
		titleRight = (TextView) findViewById(R.id.title_right);
		cardIcon = (ImageView) findViewById(R.id.cardIcon);
		amountEdit = (EditText) findViewById(R.id.amount);
		limitDesc = (TextView) findViewById(R.id.limitDesc);
		cardName = (TextView) findViewById(R.id.cardName);
		cardCode = (TextView) findViewById(R.id.cardCode);
		cardNameOut = (LinearLayout) findViewById(R.id.cardNameOut);
		cardAddView = findViewById(R.id.cardAddOut);
		keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.scrollContent);
		keyboardLayout.addEditText(amountEdit);
		WidgetUtil.attachDecimalWatcher(amountEdit);
	}

	public void initListeners() {
		cardNameOut.setOnClickListener(this);
		cardName.setOnClickListener(this);
		cardAddView.setOnClickListener(this);
		titleRight.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == 10) {
				BankCard2 bankCard1 = (BankCard2) data
						.getSerializableExtra("RESULT_DATA");
				if (bankCard1 != null) {
					bankCard = bankCard1;
					showBankCard();
				}
			}
			break;
		case 3:
			if (resultCode == 13) {
				this.setResult(13);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// amountCents is set only when a recharge is dispatched, so it keeps the amount of the
		// last request sent.
		int value = 0;
		String amount = "";
		switch (id) {
		case R.id.title_right:
			Intent i = new Intent();
			i.putExtra("INTENT_DATA",
					"http://www.finance.example/APP/quota");
			i.setClass(AccountRechargeSecondActivity.this,
					WebNormalActivity.class);
			startActivity(i);
			break;
		case R.id.btnRecharge:
			// Checks run in the order empty amount, unparsable amount, then missing card, and each
			// failure stops with a dialog. For example, "12.5" parses to 12.5 and goes through
			// MoneyFormatter.toCents before being kept in amountCents.
			amount = amountEdit.getText().toString().trim();
			if (TextUtils.isEmpty(amount)) {
				showConfirmDialog(null, null, "金额不能为空！");
				return;
			}
			try {
				double amountValue = Double.valueOf(Double.parseDouble(amount));
				value = MoneyFormatter.toCents(amountValue);
			} catch (NumberFormatException localNumberFormatException) {
				showConfirmDialog(null, null, "请输入正确金额！");
				return;
			}
			if (bankCard == null) {
				showConfirmDialog(null, null, "请选择银行卡！");
				return;
			}
			amountCents = Integer.valueOf(value);
			// The request body carries only the user id as FId. The token, the card id and the
			// amount in cents are passed as extra arguments to dispatchHttps with request code
			// 204.
			ProjectIdParams param = new ProjectIdParams();
			param.setFId(this.user.getUid());
			rechargeRequester.dispatchHttps(this, asyncCallback,
					204, param,
					this.user.getToken(), bankCard.getCardId(), amountCents);
			break;
		case R.id.cardNameOut:
		case R.id.cardName://银行卡名称
			// The card row and the card name both open the card list with the user in INTENT_DATA;
			// its result returns as request 1.
			i = new Intent();
			i.putExtra("INTENT_DATA", user);
			i.setClass(this, AccountBankListActivity.class);
			startActivityForResult(i, 1);
			break;
		case R.id.cardAddOut://添加银行卡
			// The trimmed amount, possibly empty, is sent in INTENT_DATA1 next to the user; the
			// add-card result returns as request 3.
			amount = amountEdit.getText().toString().trim();
			i = new Intent();
			i.putExtra("INTENT_DATA", user);
			i.putExtra("INTENT_DATA1", amount);
			i.setClass(this, AccountRechargeAddBankActivity.class);
			startActivityForResult(i, 3);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_recharge_second);
		adjustTopBarPadding();
		initData(savedInstanceState);
		initListeners();
	}

	@Override
	protected void onDestroy() {
		dialogManager.unregisterReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		user = UserDataManager.getInstance(this).getAccount();
		if (!activityHelper.isLogin(user)) {
			finish();
		}
	}

}
