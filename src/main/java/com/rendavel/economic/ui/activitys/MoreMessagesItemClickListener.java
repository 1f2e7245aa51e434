/*
 * Opens a tapped message. A message whose status is already YES goes straight to the detail screen
 * with the account and message. Any other status first sends request type 219 for the message id
 * through the activity's requester, keyed by the account uid and token. A null row shows a toast
 * instead.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.database.entity.Message2;
import com.rendavel.economic.database.entity.YesNo;

/**
 * description：Item点击事件
 */

class MoreMessagesItemClickListener implements AdapterView.OnItemClickListener{
    final MoreMessagesActivity activity;

    MoreMessagesItemClickListener(MoreMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object=((Adapter)parent.getAdapter()).getItem(position);
        if (object!=null){
            // The message is kept on the activity rather than in a local, so the type 219 response
            // handling can mark that same message as read and open it.
            activity.messageInfo=(Message2) object;
            if (activity.messageInfo.getStatus()== YesNo.YES){
                Intent intent=new Intent();
                intent.setClass(activity, MoreMessageDetailActivity.class);
                intent.putExtra("INTENT_DATA",activity.account);
                intent.putExtra("INTENT_DATA1",activity.messageInfo);
                activity.startActivity(intent);
            }else {
                ProjectIdParams params=new ProjectIdParams();
                params.setFId(activity.account.getUid());
                activity.requester.dispatchMarket(activity.loadCallback, 219,params,activity.account.getToken(),activity.messageInfo.getMessageId());
            }
        }else {
            activity.showToast("数据损坏！");
        }
    }
}
