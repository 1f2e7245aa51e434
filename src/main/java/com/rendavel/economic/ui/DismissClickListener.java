/*
 * Click handler for dialog buttons that have no listener of their own: it closes every dialog of
 * the given screen's DialogManager.
 */
package com.rendavel.economic.ui;

import android.view.View;

class  DismissClickListener
        implements View.OnClickListener
{
    final BaseActivity activity;

    DismissClickListener(BaseActivity ba)
    {
        this.activity = ba;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.dismissDialog();
    }
    }
