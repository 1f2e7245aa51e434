/*
 * Click handler that finishes the given screen; BaseActivity uses it as the default back-button
 * action.
 */
package com.rendavel.economic.ui;

import android.view.View;

class FinishClickListener
        implements View.OnClickListener
{
    final BaseActivity activity;

    FinishClickListener(BaseActivity ba)
    {
        this.activity = ba;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
