/*
 * Handles replies for the message screen's request types 217 to 220 in two stages. onSuccess
 * updates the local message store and rebuilds the activity's in-memory list. onResultMessage then
 * hands that list to the adapter, shows errors and ends the list's head or foot loading, so it
 * expects onSuccess to have run first for the same reply. The inherited requestCount is lowered
 * for types 219 and 220, and progress is hidden once it reaches zero or less. retry re-sends each
 * type from the activity's current state.
 */
package com.rendavel.economic.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;

import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.data.bean.PagedUserResponse;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.database.entity.YesNo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.ArrayList;

/**
 * description：加载回调
 */

class MoreMessagesRequestCallback extends AbstractRequestCallback {
    final MoreMessagesActivity activity22;

    public MoreMessagesRequestCallback(MoreMessagesActivity activity, BaseActivity context, UserInfo account, RequestDispatcher requester) {
        super(context, account, requester);
        this.activity22 = activity;

        // The retry method below has a branch for each of these four types.
        retryableTypes.add(217);
        retryableTypes.add(218);
        retryableTypes.add(219);
        retryableTypes.add(220);

        // Only 219 and 220 also lower requestCount in onResultMessage, matching this set.
        trackedTypes.add(219);
        trackedTypes.add(220);
    }

    @Override
    public void onProgress(long arg2, long arg3, int requestType) {
    }

    /** 最终用户响应执行 */
    @Override
    public void onSuccess(ApiResponse apiResponse, UserInfo account, String data, int requestType) {
        // A non-null account from the reply replaces the activity's copy, so later requests use
        // its uid and token.
        if (account!=null){
            activity22.account=account;
        }
        switch (requestType) {
            // A good first-page reply clears the stored messages before the new page is saved, so
            // rows from an older list are dropped.
            case 217:
                if (data!=null&&apiResponse.getErrorCode()==0){
                    activity22.messageManager.clearMessages();
                }
                // 首页刷新成功后继续按分页数据处理
            case 218:
                PagedUserResponse result=new PagedUserResponse();
                result.fromJsonString(data);
                ArrayList messageList=result.getList();
                // A missing limit leaves pageSize unchanged. A present one replaces it, which also
                // changes the next-page arithmetic in the paging listener.
                Integer size = result.getLimit();
                if (size!=null) {
                    activity22.pageSize=size;
                }
                activity22.messageManager.saveMessages(activity22.account.getUid(),messageList);
                // The list is re-read from the store rather than appended to. It reads pageSize *
                // pageStep rows from pageOffset, so pageSize 10 at pageStep 3 reads up to 30
                // messages, covering every page shown so far.
                activity22.messages=activity22.messageManager.queryMessages(activity22.account.getUid().intValue(),activity22.pageOffset,activity22.pageSize*activity22.pageStep);
                break;
            default:
                break;
        }
    }

    /** 提示信息请求执行 */
    @Override
    public void onResultMessage(ApiResponse apiResponse, String data, String message, int requestType, String tag) {
        // For 217 and 218 this stage only refreshes the adapter and finishes the pull gesture,
        // because the list was already rebuilt in onSuccess.
        switch (requestType) {
            case 217:
                if (data!=null&&apiResponse.getErrorCode()==0){
                    activity22.adapter.setData(activity22.messages);
                }else {
                    // A non-empty message argument takes precedence over the response's own msg.
                    if (TextUtils.isEmpty(message)){
                        activity22.showToast(apiResponse.getMsg());
                    }else{
                        activity22.showToast(message);
                    }
                }
                // headComplete runs on success and on error, so the pull-down indicator ends
                // either way.
                activity22.projectList.headComplete();
                break;
            case 218:
                if (data!=null&&apiResponse.getErrorCode()==0){
                    activity22.adapter.setData(activity22.messages);
                }else {
                    if (TextUtils.isEmpty(message)){
                        activity22.showToast(apiResponse.getMsg());
                    }else{
                        activity22.showToast(message);
                    }
                }
                activity22.projectList.footComplete();
                break;
            case 219:
                // Each 219 reply lowers the pending count before any branch runs, so progress
                // hides on an error too.
                requestCount--;
                if (data!=null&&apiResponse.getErrorCode()==0){
                    // messageInfo is the message tapped in the list. onFailure clears it, so when
                    // it is null here there is nothing to mark.
                    if (activity22.messageInfo!=null){
                        activity22.messageInfo.setStatus(YesNo.YES);
                        // The stored row is updated and the list re-read, so the read status is
                        // visible before the detail screen opens.
                        activity22.messageManager.updateMessage(activity22.messageInfo);
                        activity22.messages=activity22.messageManager.queryMessages(activity22.account.getUid().intValue(),activity22.pageOffset,activity22.pageSize*activity22.pageStep);
                        activity22.adapter.setData(activity22.messages);
                        MoreMessagesActivity.messagesChanged=true;

                        Intent intent=new Intent();
                        intent.setClass(activity22, MoreMessageDetailActivity.class);
                        intent.putExtra("INTENT_DATA",activity22.account);
                        intent.putExtra("INTENT_DATA1",activity22.messageInfo);
                        activity22.startActivity(intent);
                    }
                    break;
                }else {
                    if (TextUtils.isEmpty(message)){
                        activity22.showToast(apiResponse.getMsg());
                    }else{
                        activity22.showToast(message);
                    }
                }
                break;
            // A 220 reply marks messages as changed and reloads from page 1 through the list's
            // head task, whatever the result.
            case 220:
                requestCount--;
                MoreMessagesActivity.messagesChanged=true;
                activity22.projectList.startHeadTask();
                break;
            default:
                break;
        }
        // The count is clamped at zero so that an extra reply cannot leave it negative for the
        // next request.
        if (requestCount<=0){
            requestCount=0;
            activity22.hideProgress();
        }
    }

    @Override
    public void onFailure(Integer id, String tag, int requestType) {
        // The base class handles the failure first. Clearing the tapped message afterwards means a
        // later 219 reply will not mark it.
        super.onFailure(id, tag, requestType);
        activity22.messageInfo=null;
        switch (requestType) {
            case 217:
                // Ending the head or foot task keeps the list from staying in its loading state
                // after a failed page request.
                activity22.projectList.headComplete();
                break;
            case 218:
                activity22.projectList.footComplete();
                break;
            default:
                break;
        }
        if (requestCount<=0){
            requestCount=0;
            activity22.hideProgress();
        }
    }

    @Override
    public void markPending(int requestType) {
        // Only 219 shows the progress indicator here; 217 and 218 rely on the list's own head and
        // foot indicators.
        super.markPending(requestType);
        switch (requestType) {
            case 219:
                activity22.showProgress();
                break;
            default:
                break;
        }
    }

    @Override
    public void retry(int requestType) {
        // Types 217 and 218 restart the list's head or foot task, while 219 and 220 are re-sent
        // directly with the current account.
        switch (requestType) {
            case 217:
                activity22.projectList.startHeadTask();
                break;
            case 218:
                activity22.projectList.startFootTask();
                break;
            case 219:
                ProjectIdParams params=new ProjectIdParams();
                params.setFId(activity22.account.getUid());
                activity22.requester.dispatchMarket(activity22.loadCallback, 219,params,activity22.account.getToken(),activity22.messageInfo.getMessageId());

                break;
        case 220:
            ProjectIdParams params1=new ProjectIdParams();
            params1.setFId(activity22.account.getUid());
            // Type 220 is sent with -1 in the slot where 219 passes a message id.
            activity22.requester.dispatchMarket(activity22.loadCallback, 220,params1,activity22.account.getToken(),-1);
            break;
            default:
                break;
        }
    }


}
