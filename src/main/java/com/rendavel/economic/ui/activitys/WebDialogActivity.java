/*
 * Shows the web page of WebPageActivity in a dialog-sized window, 7/8 of the screen width and 4/5
 * of its height. init hides the top title bar and the page header, and shows the protocol confirm
 * row. setListeners also finds the two bottom rows.
 */
package com.rendavel.economic.ui.activitys;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;

import com.rendavel.economic.R;

/**
 * 以dialog样式展示webview界面的Activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebDialogActivity extends WebPageActivity implements View.OnClickListener{

	private View bottomView;//底部布局
	private View ensureBottomView;//确定布局
	
	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取屏幕尺寸
		Display display = getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width=display.getWidth();
		//设置高度和宽度
		getWindow().setLayout(width*7/8, height*4/5);
	}
	
	@Override
	public void onClick(View v) {
		// Cancel, ensure, ensureBtn and protocol_ensureBtn all do the same thing: they call the
		// adjustTopBarPadding inherited from the parent.
		switch (v.getId()) {
            case R.id.cancel:
                adjustTopBarPadding();
                break;
            case R.id.ensure:
                adjustTopBarPadding();
                break;
            case R.id.ensureBtn:
                adjustTopBarPadding();
                break;
            case R.id.protocol_ensureBtn:
                adjustTopBarPadding();
                break;
            default:
                break;
			}
	}
	
	@Override
    public void bindListeners() {
        super.bindListeners();
        // setListeners runs after super.bindListeners, so the bottom views are looked up once the
        // parent has bound its own listeners.
        setListeners();
    }
	
	
	@Override
	public void setListeners() {
		super.setListeners();
		bottomView = findViewById(R.id.webDialogBottom);
		ensureBottomView=findViewById(R.id.webDialogEnsureBottom);
	}
	
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Runs after super.init, so slidLayout and topTitleBar are set. The title bar is
		// hidden and the protocol confirm row is shown.
		super.slidLayout.setHeadSwitch(false);
		findViewById(R.id.protocol_ensureBtn_ll).setVisibility(View.VISIBLE);
		topTitleBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
