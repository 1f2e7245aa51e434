/*
 * Applies a feedback type picked from a list: the tapped FeedbackType becomes the type field's
 * tag, its label becomes the field's text, and the picker dialog is dismissed if one exists.
 */
package com.rendavel.economic.ui.activitys;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.ui.adapter.FeedbackType;

/**
 * description：意见反馈
 */

class MoreFeedBackItemClickListener implements AdapterView.OnItemClickListener{
    final MoreFeedBackActivity activity;

    MoreFeedBackItemClickListener(MoreFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object=((Adapter)parent.getAdapter()).getItem(position);
        if (object!=null){
            FeedbackType item=(FeedbackType)object;
            // The tag holds the whole FeedbackType object, while the text shows only its label.
            activity.typeEdit.setTag(item);
            activity.typeEdit.setText(item.getLabel());
            if (activity.dialogHelper6!=null){
                activity.dialogHelper6.dismiss();
            }
        }
    }
}
