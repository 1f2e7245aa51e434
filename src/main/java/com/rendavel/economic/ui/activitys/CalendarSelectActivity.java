/*
 * Lets the user pick a year and a month and return them to the caller. Confirming finishes with
 * result 10, the year in INTENT_DATA1 and the month in INTENT_DATA2, which is the pair
 * CalendarActivity reads for request 1. Cancelling finishes without setting a result.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendavel.economic.R;
import com.rendavel.economic.ui.BaseActivity;
import com.rendavel.economic.ui.views.calendar.CalendarSelectView;

public class CalendarSelectActivity extends BaseActivity implements View.OnClickListener  {

    private View ensureButton;
    private View cancelButton;
    private CalendarSelectView monthPicker;
    private CalendarSelectView yearPicker;

    /**
     * Each picker is told whether it lists months or years before any value is read from it.
     */
    public void initData(Bundle savedInstanceState) {
        monthPicker.setSelectType(CalendarSelectView.monthType);
        yearPicker.setSelectType(CalendarSelectView.yearType);
    }

    @Override
    public void adjustTopBarPadding() {
        monthPicker = (CalendarSelectView) findViewById(R.id.selectMonth);
        yearPicker = (CalendarSelectView) findViewById(R.id.selectYear);
        cancelButton = findViewById(R.id.cancel);
        ensureButton = findViewById(R.id.ensure);
    }

    @Override
    public void setListeners() {
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
    }

    public void onClick(View paramView) {
        switch (paramView.getId()){
            case R.id.ensure: {
                Intent intent = new Intent();

                intent.putExtra("INTENT_DATA1", yearPicker.getYear());
                intent.putExtra("INTENT_DATA2", monthPicker.getMonth());

                // Result 10 is the only code CalendarActivity accepts on request 1.
                this.setResult(10, intent);
                finish();
                break;
            }
            case R.id.cancel: {
                // With no setResult the caller receives RESULT_CANCELED and no data, which fails
                // CalendarActivity's result-10 check.
                finish();
                break;
            }
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_select);

        adjustTopBarPadding();
        initData(savedInstanceState);
        setListeners();
    }


}
