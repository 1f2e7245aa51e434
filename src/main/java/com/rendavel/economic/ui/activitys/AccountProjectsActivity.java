/*
 * Hosts the user's project pages in a ViewPager kept in step with a three-button RadioGroup. The
 * tab-checked and page-change listeners do the syncing. A right-title button with a calendar icon,
 * labelled as a repayment calendar, has its own click listener. initData needs an account from
 * INTENT_DATA, creates a LocalActivityManager from the saved state, and then attaches
 * ProjectsPagerAdapter. bindListeners then checks the first tab. onDestroy removes the manager's
 * activities, and result 13 on request 3 is passed up to the caller.
 */
package com.rendavel.economic.ui.activitys;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendavel.economic.R;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

public class AccountProjectsActivity extends BaseActivity implements View.OnClickListener {
	ViewPager mainPager;
    ProjectsPagerAdapter pagerAdapter;
    UserInfo account;
    LocalActivityManager activityManager;
    
    RadioGroup tabGroup;
    /**
     * Radio button ids for the three tabs; bindListeners checks the first one.
     */
    int[] tabIds = {R.id.tab_id0, R.id.tab_id1, R.id.tab_id2};
    private Resources resources;
    private int dividerColor;
    int redColor;
    private TextView rightTitleView;
    private int highlightColor;
    private UserDataManager accountManager;
    
    public void initData(Bundle savedInstanceState) {
    	this.highlightColor = getResources().getColor(R.color.jjs_red);
    	this.rightTitleView.setTextColor(highlightColor);
    	// 添加图标
    	Drawable leftIcon = getResources().getDrawable(R.drawable.calendar_icon);
    	// setCompoundDrawables draws a drawable within its own bounds, so they are set to its
    	// minimum size first or the icon would not appear.
    	leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
    	rightTitleView.setCompoundDrawables(leftIcon, null, null, null);
    	
        this.rightTitleView.setText("回款日历");
        this.rightTitleView.setVisibility(View.VISIBLE);
        setTitleRes(backClickListener, R.string.title_myproj);
        Intent intent = getIntent();
        // The account comes from INTENT_DATA; without it the screen closes before the pager is
        // built.
        this.account = (UserInfo) intent.getSerializableExtra("INTENT_DATA");
        if (account==null){
            finish();
        } else {
        	this.accountManager = UserDataManager.getInstance(this);
            // The resources are kept in a field and the divider and red colors are looked up once
            // here.
            dividerColor = (resources = getResources()).getColor(R.color.normal_divider);
            redColor = resources.getColor(R.color.jjs_red);
            // The manager is created in single mode and given this screen's saved state through
            // dispatchCreate before the pager adapter, which receives this activity, is attached.
            activityManager = new LocalActivityManager(this, true);
            activityManager.dispatchCreate(savedInstanceState);
            pagerAdapter = new ProjectsPagerAdapter(this, this);
            mainPager.setAdapter(pagerAdapter);
        }
    }
    
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Every back-key event, both press and release, calls finish, and the event is still
    	// passed on to the default handling afterwards.
    	int keyCode = event.getKeyCode();
    	switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
    			finish();
    			break;
    	}
		return super.dispatchKeyEvent(event);
	}

    public void adjustTopBarPadding() {
    	this.rightTitleView = (TextView) findViewById(R.id.title_right);
        mainPager = (ViewPager) findViewById(R.id.mainViewpager);
        this.tabGroup = (RadioGroup)findViewById(R.id.radioGroup_id);
    }

    public void bindListeners() {
    	this.rightTitleView.setOnClickListener(new ProjectsCalendarClickListener(this));
    	tabGroup.setOnCheckedChangeListener(new ProjectsTabCheckedListener(this));
    	mainPager.setOnPageChangeListener(new ProjectsPageChangeListener(this));
    	// The first tab is checked after the listeners are attached, so the checked-change
    	// listener sees it.
    	tabGroup.check(tabIds[0]);
    }

    @Override
    public void onClick(View v) {
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch(requestCode){
    		case 3:
    	        // Result 13 for request code 3 is handed on to this screen's caller, and the
    	        // screen closes.
    	        if (resultCode == 13) {
    	        	setResult(13);
    	        	finish();
    	        }
    	        break;
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_projectpager);
        adjustTopBarPadding();
        initData(savedInstanceState);
        bindListeners();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // accountManager is only set when the intent carried an account; on each resume its
        // current account replaces the one from the intent.
        this.account = accountManager.getAccount();
        if (account==null){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The pages live inside this screen's manager, so they are destroyed with it.
        if (activityManager != null) {
            activityManager.removeAllActivities();
        }
        super.onDestroy();
    }
}
