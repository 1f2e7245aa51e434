/*
 * Handles replies to the project detail screen's requests: type 2 loads the project, 12 the
 * account overview, and 17 the earnings estimate sent by the amount watcher. onResult parses the
 * raw JSON and stores the data, and onResultMessage then updates views from what was stored. After
 * each message or failure the progress indicator is hidden once the inherited runningCount is 0 or
 * less. markPending shows progress for types 12 and 2 and stamps the start of a project load, and
 * retry resends the overview request while the session is valid.
 */
package com.rendavel.economic.ui.activitys;

import com.rendavel.economic.core.MoneyFormatter;
import com.rendavel.economic.base.ApiResponse;
import com.rendavel.economic.request.RequestDispatcher;
import com.rendavel.economic.data.task.base.AbstractRequestCallback;
import com.rendavel.economic.database.entity.AccountOverview;
import com.rendavel.economic.database.entity.InvestProject;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.ui.BaseActivity;

import java.util.Date;

class WebProjectDetailRequestCallback extends AbstractRequestCallback {
    final WebProjectDetailActivity activity;

    public WebProjectDetailRequestCallback(WebProjectDetailActivity paramWebProjectDetailActivity,BaseActivity paramBaseActivity, UserInfo paramUserInfo, RequestDispatcher paramRequestDispatcher)
    {
        super(paramBaseActivity, paramUserInfo, paramRequestDispatcher);
        this.activity = paramWebProjectDetailActivity;
        // Only type 12 is registered for retry; retry below handles nothing else.
        this.retryableTypes.add(Integer.valueOf(12));
        this.countsAsRequest = true;
        // Types in trackedTypes are the ones markPending shows progress for.
        this.trackedTypes.add(Integer.valueOf(12));
        this.trackedTypes.add(Integer.valueOf(2));
    }

    @Override
    public void onProgress(long paramLong1, long paramLong2, int paramInt)
    {
    }

    @Override
    public void onFailure(Integer paramInteger, String paramString, int paramInt)
    {
        super.onFailure(paramInteger, paramString, paramInt);
        switch (paramInt)
        {
            default:
                // runningCount is reset to 0 before progress is hidden, so a negative count does
                // not carry into the next request.
                if (this.runningCount <= 0)
                {
                    this.runningCount = 0;
                    this.activity.hideProgress();
                }
                break;
            case 2:
                // A failed project load still calls access$2100 with true, as a successful one
                // does in onResultMessage.
                WebProjectDetailActivity.access$2100(this.activity, true);
                if (this.runningCount <= 0)
                {
                    this.runningCount = 0;
                    this.activity.hideProgress();
                }
                break;
        }
    }

    @Override
    public void onResult(ApiResponse paramApiResponse, UserInfo paramUserInfo, String paramString, int paramInt)
    {
        if (paramUserInfo != null) {
            // A user returned with the response replaces the activity's userInfo before the
            // switch.
            this.activity.userInfo = paramUserInfo;
        }
        switch (paramInt)
        {
            case 12:
                if ((paramString != null) && (paramApiResponse.getErrorCode().intValue() == 0))
                {
                    // The overview is saved only if the cached current user passes
                    // SessionValidator.isValid; its uid is set on the record first so it is stored
                    // under that user.
                    this.activity.userInfo = this.activity.userCache.getCurrentUser();
                    if (SessionValidator.isValid(this.activity.userInfo))
                    {
                        AccountOverview localAccountOverview1 = new AccountOverview();
                        localAccountOverview1.fromJsonString(paramString);
                        localAccountOverview1.setUid(this.activity.userInfo.getUid());
                        this.activity.userCache.saveAccountOverview(localAccountOverview1);
                    }
                }
                break;
            case 2:
                if ((paramString != null) && (paramApiResponse.getErrorCode().intValue() == 0))
                {
                    InvestProject localInvestProject = new InvestProject();
                    localInvestProject.fromJsonString(paramString);
                    // The parsed project replaces the activity's project, is saved, and becomes
                    // the current project. endDate records when the data arrived, to pair with
                    // beginDate set in markPending.
                    this.activity.project = localInvestProject;
                    this.activity.cache.saveProject(this.activity.project, false);
                    this.activity.cache.updateProject(this.activity.project);
                    // Starts from the same response whose arrival completes the load begun in
                    // markPending.
                    this.activity.endDate = new Date();
                }
                break;
        }
    }

    @Override
    public void onResultMessage(ApiResponse paramApiResponse, String paramString1, String paramString2, int paramInt, String paramString3)
    {
        switch (paramInt)
        {
            case 2:
                if ((paramString1 != null) && (paramApiResponse.getErrorCode().intValue() == 0))
                {
                    WebProjectDetailActivity.access$2100(this.activity, true);
                }
                break;
            case 12:
                if ((paramString1 != null) && (paramApiResponse.getErrorCode().intValue() == 0))
                {
                    this.activity.userInfo = this.activity.userCache.getCurrentUser();
                    if (SessionValidator.isValid(this.activity.userInfo))
                    {
                        // Reads back the overview onResult saved for this uid and shows its
                        // available asset twice: after the balance label and on its own, both
                        // ending in yuan.
                        AccountOverview localAccountOverview = this.activity.userCache.getAccountOverview(this.activity.userInfo.getUid().intValue());
                        this.activity.proinvestLimit.setText("您的可用余额为：" + MoneyFormatter.format(localAccountOverview.getAvailAsset()) + "元");
                        this.activity.proinvestLimit2.setText(MoneyFormatter.format(localAccountOverview.getAvailAsset()) + "元");
                    }
                }
                break;
            case 17:
                if ((paramString1 != null) && (paramApiResponse.getErrorCode().intValue() == 0))
                {
                    // paramString1 is shown as the earnings with yuan appended and kept in
                    // earnAmount, so the amount watcher redraws it on later edits.
                    this.activity.earnAmount=paramString1+"元";
                    this.activity.earnText.setText(this.activity.earnAmount);
                }
                break;
            default:
                break;
        }

        // Runs after every message type, including those the switch skips.
        if (this.runningCount <= 0)
        {
            this.runningCount = 0;
            this.activity.hideProgress();
        }
    }

    @Override
    public void markPending(int paramInt)
    {
        super.markPending(paramInt);
        // Only types 12 and 2 show progress; earnings requests of type 17 do not.
        if (this.trackedTypes.contains(Integer.valueOf(paramInt))) {
            this.activity.showProgress();
        }
        // project must already be set. A pending project load clears its timestamp, records
        // beginDate, and resets countdownMillis to 0.
        if (paramInt == 2)
        {
            // project must already be set; its timestamp is cleared, beginDate is recorded and
            // countdownMillis is reset to 0 when a project load starts.
            this.activity.project.setTimestamp(null);
            this.activity.beginDate = new Date();
            this.activity.countdownMillis = 0L;
        }
    }

    @Override
    public void retry(int paramInt)
    {
        switch (paramInt)
        {
            case 12:
                // The user is reloaded from the cache before resending, so the uid and token sent
                // are current.
                this.activity.userInfo = this.activity.userCache.getCurrentUser();
                if (SessionValidator.isValid(this.activity.userInfo)) {
                    this.activity.loader.request(this.activity.listener, 12, this.activity.userInfo.getUid(), this.activity.userInfo.getToken());
                    break;
                }
                // With no valid session the retry becomes a failure with code -1, which hides
                // progress when runningCount allows, and consecutiveFailures is reset to 0.
                onFailure(Integer.valueOf(-1), "请求失败", paramInt);
                this.consecutiveFailures = 0;
                break;
            default:
                break;
        }
    }
}
