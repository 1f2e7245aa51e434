/*
 * Shows one user's held assets. A summary row shows lent assets, unrealized gain and locked total,
 * and below it is a paged list of investments queried with type CODE_TWO. The list is filled from
 * local storage in initData and then refreshed. The summary is re-read from the stored account
 * overview on every onResume. onCreate looks up the views before initListeners and initData use
 * them. initPopuWindow builds a drop-down window once and reuses it on later calls.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.data.task.base.RequestCallback;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.ActionCodes;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.request.FundRequestDispatcher;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.adapter.HoldAssetAdapter;
import com.rendavel.economic.ui.views.slidviews.OnHeadFootTaskListener;
import com.rendavel.economic.ui.views.slidviews.SlidListView;

import java.util.ArrayList;

public class AccountHoldAssetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_holdasset);
        adjustTopBarPadding();
        initListeners();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedState) {
        setTitleRes(backClickListener, R.string.title_holdasset);

        userBonus = (UserInfo) getIntent().getSerializableExtra("INTENT_DATA");
        if (userBonus == null) {
            // Without an account the screen closes before the manager is set, and onResume depends
            // on that manager.
            finish();
        } else {
            bonusManager = UserDataManager.getInstance(this);
            pageCacheHelper = new FundRequestDispatcher();
            cacheSession = new RequestDispatcher();
            requestHelper = new AccountHoldAssetCallback(this, this, userBonus, cacheSession);
            //本地持有资产的查询
            holdAssetList = bonusManager.queryReturningInvests(userBonus.getUid(), (int) frozenType, pageStart, pageSize * pageIndex);
            //请求更新的初始化数据
            holdAssetAdapter = new HoldAssetAdapter(this);
            holdAssetAdapter.setItems(holdAssetList);
            projectList.setAdapter(holdAssetAdapter);
            // The stored rows are attached before the refresh begins, so they show first.
            projectList.startRefresh();
        }
    }

    /**
     * On the first call, this builds the window with a transparent background, outside-touch
     * dismissal, focus and the inflated layout as content. Later calls reuse the existing window
     * and its content. In either case the window drops down under anchorView unless it is already
     * showing.
     */
    public void initPopuWindow(View anchorView) {
        if (popupWindow == null) {
            popupView = getLayoutInflater().inflate(R.layout.popuwindow_layout, null);
            // The anchor view given here is replaced as content by setContentView below.
            popupWindow = new PopupWindow(anchorView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 必须要给调用setOutsideTouchable创建一个背景才能相应返回和点击外部事件
            // setOutsideTouchable(true) 必须给其设置一个背景否则点击外面无效
            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(popupView);
        } else {
            //如果已经实例化了弹出窗，直接将其赋值为popupView
            popupView = popupWindow.getContentView();
        }
        // Skipping show while the window is already visible avoids showing it a second time.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    @Override
    public void adjustTopBarPadding() {
        projectList = (SlidListView) findViewById(R.id.projectList);
        lentAssetText = (TextView) findViewById(R.id.lentAsset);
        lentGainText = (TextView) findViewById(R.id.lentGain);
        allFrozenText = (TextView) findViewById(R.id.allFrozen);
        allFrozenOutView = findViewById(R.id.allFrozenOut);
    }

    @Override
    public void initListeners() {
        projectList.setOnStartTaskListener(taskListener);
        // The locked-total row opens a handler bound to this screen, and the title's right-hand
        // view gets a handler of its own.
        allFrozenOutView.setOnClickListener(new AccountHoldFrozenClickListener(this));
        findViewById(R.id.title_right).setOnClickListener(new AccountHoldAssetNoopClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is re-read from storage each time, so the screen closes if the user logged
        // out elsewhere.
        userBonus = bonusManager.getAccount();
        if (userBonus == null) {
            finish();
        } else {
            userInfo = bonusManager.getAccountOverview(userBonus.getUid());
            if (userInfo == null) {
                // An empty overview stands in for a missing one, so the three amounts below still
                // get values to format.
                userInfo = new AccountOverview();
            }
            lentAssetText.setText(MoneyFormatter.format(userInfo.getLentAsset()));
            lentGainText.setText(MoneyFormatter.format(userInfo.getUnrealizedGain()));
            // All three amounts are formatted through MoneyFormatter.format before display.
            allFrozenText.setText(MoneyFormatter.format(userInfo.getLockedTotal()));
        }
    }

    ArrayList holdAssetList = new ArrayList();
    RequestCallback requestHelper;
    FundRequestDispatcher pageCacheHelper;
    private RequestDispatcher cacheSession;

    private AccountOverview userInfo;
    /**
     * Rows per page; the local query multiplies this by pageIndex to get its row limit.
     */
    int pageSize = 20;
    int pageStart = 0;
    int pageIndex = 1;
    int unusedIndex;

    /**
     * The investment type passed to the local query, boxed as an Integer and unboxed at the call.
     */
    Integer frozenType = ActionCodes.CODE_TWO;

    HoldAssetAdapter holdAssetAdapter;
    UserInfo userBonus;
    UserDataManager bonusManager;
    SlidListView projectList;

    private TextView lentAssetText, lentGainText, allFrozenText;
    private View allFrozenOutView;
    /**
     * Created at construction, so initListeners can attach it before initData runs.
     */
    private OnHeadFootTaskListener taskListener = new AccountHoldAssetSlideListener(this);

    private View popupView;
    /**
     * Null until the first initPopuWindow call, after which the same window is reused.
     */
    private PopupWindow popupWindow;
}
