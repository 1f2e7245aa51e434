/*
 * Watches the project screen's amount input: each edit redraws the last known earnings text, and a
 * settled value is checked and sent as request type 17, whose reply sets earnAmount.
 */
package com.rendavel.economic.ui.activitys;

import android.text.Editable;
import android.text.TextUtils;

import com.rendavel.economic.core.TextChangeListener;

import java.math.BigDecimal;

class WebProjectAmountWatcher implements TextChangeListener {

    final WebProjectDetailActivity activity;

    WebProjectAmountWatcher(WebProjectDetailActivity paramWebProjectDetailActivity)
    {
        this.activity = paramWebProjectDetailActivity;
    }

    @Override
    public void onTextEdited(Editable paramEditable)
    {
        this.activity.earnText.setText(this.activity.earnAmount);
    }

    @Override
    public void onTextSettled(Editable paramEditable)
    {
        String amount = paramEditable.toString();
        if (!TextUtils.isEmpty(amount)){
            // Spaces are removed first, so "1 000" is checked and sent as "1000".
            amount = amount.replaceAll(" ","");
            try {
                // only a valid number is sent for the earnings calculation
                new BigDecimal(amount);
                this.activity.loader.request(this.activity.listener,17,this.activity.project.getProjectId(),amount);
            } catch (NumberFormatException e) {
                // An unparseable amount only prints a stack trace; no request is sent and the
                // earnings text keeps its last value.
                e.printStackTrace();
            }

        }
    }
}
