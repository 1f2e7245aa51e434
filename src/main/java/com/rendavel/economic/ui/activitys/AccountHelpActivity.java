/*
 * Shows a fixed help layout titled "温馨提示", with the back handler from the base class.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.BaseActivity;

public class AccountHelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_help);
        adjustTopBarPadding();
        initData(savedInstanceState);
        initListeners();
    }

    @Override
    public void initData(Bundle savedState) {
        setTitle(backClickListener, "温馨提示");
    }

    /**
     * The layout has no views to look up and no listeners to attach here.
     */
    @Override
    public void adjustTopBarPadding() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
