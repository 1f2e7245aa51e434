/*
 * Drives a recharge payment through one of two channels and turns the result into dialogs.
 * showBankDialog either launches the payment plugin activity, whose reply arrives as a broadcast
 * that PaymentResultReceiver passes to handleResponse, or hands the request to MobileSecurePayer,
 * whose reply goes to the given UnionPayHandler. The broadcast path needs createReceiver and then
 * registerReceiver before the plugin starts, and unregisterReceiver when the activity is done with
 * it.
 */
package com.rendavel.economic.ui.payment;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.data.bean.ResultCodes;
import com.rendavel.economic.data.crypto.MobileSecurePayer;
import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.BaseActivity;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentController
{
    BaseActivity activity = null;
    View.OnClickListener confirmListener;
    android.content.DialogInterface.OnDismissListener dismissListener;
    private View.OnClickListener helpListener = new PaymentHelpClickListener(this);

    private View.OnClickListener retryListener = new PaymentRetryClickListener(this);

    private BroadcastReceiver resultReceiver;

    PayParamResponse payOrder;

    public PaymentController(BaseActivity activity, View.OnClickListener confirmListener,
            DialogInterface.OnDismissListener dismissListener)
    {
        super();
        this.activity = activity;
        this.confirmListener = confirmListener;
        this.dismissListener = dismissListener;
    }

    /**
     * The plugin's reply is JSON; respCode "0000" counts as success, marks the account and balance
     * as changed, sets result 13 and shows the success dialog with the caller's listeners.
     */
    final void handleResponse(String dataJSON) {
        try
        {
            if (!TextUtils.isEmpty(dataJSON))
            {
                JSONObject object = new JSONObject(dataJSON);
                String strRet = object.optString("respDesc");

                String strRet2 = object.optString("respCode");
                if ("0000".equals(strRet2))
                {
                    BaseActivity.accountChanged = true;
                    BaseActivity.balanceChanged = true;
                    activity.hideProgress();
                    activity.setResult(13);
                    String msgSucess = "您已经通过易联充值成功！到账可能需要一些时间，请耐心等待！";
                    activity.showTwoTextDialog(dismissListener, confirmListener, null,
                            msgSucess);
                }
                else
                {
                    // Any other code shows respDesc with retry and help buttons, and hands the raw
                    // reply and the current order to AsyncService under async_key 1.
                    activity.hideProgress();
                    activity.showDialogWithButtons(helpListener, retryListener, null,
                            strRet, "重试", "帮助");

                    Intent intent = new Intent();
                    intent.setClass(activity, AsyncService.class);
                    intent.putExtra("async_key", 1);
                    intent.putExtra("async_key_data1", dataJSON);
                    intent.putExtra("async_key_data2", payOrder);
                    activity.startService(intent);
                }
            }
            else
            {
                // An empty reply gets a generic error dialog and the same service call, with the
                // reply passed as it came.
                activity.hideProgress();
                activity.showDialogWithButtons(helpListener, retryListener, null, "易联未知的错误！",
                        "重试", "帮助");

                Intent intent = new Intent();
                intent.setClass(activity, AsyncService.class);
                intent.putExtra("async_key", 1);
                intent.putExtra("async_key_data1", dataJSON);
                intent.putExtra("async_key_data2", payOrder);
                activity.startService(intent);
            }
        }
        catch (JSONException e1)
        {
            // Malformed JSON is only printed, so no dialog appears and the progress indicator is
            // not hidden.
            e1.printStackTrace();
        }
    }

    public void registerReceiver()
    {
        IntentFilter receiverFilter = new IntentFilter();
        // This is the same action string that showBankDialog gives the plugin as its Broadcast
        // extra, so the plugin's reply reaches this receiver.
        receiverFilter.addAction("com.merchant.demo.broadcast");
        receiverFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers whatever resultReceiver holds, so createReceiver must have run first.
        activity.registerReceiver(resultReceiver, receiverFilter);
    }

    public void showBankDialog(PayParamResponse payOrder, UnionPayHandler handler)
    {
        this.payOrder = payOrder;
        // The handler receives the order even when it is null, so its failure reports carry the
        // same order as this controller.
        handler.setPayOrder(payOrder);
        if (payOrder != null)
        {
            // A channel that matches neither code starts nothing and shows nothing.
            if (ResultCodes.SECOND_CODE == payOrder.getAppChannel())
            {
                Intent intent = new Intent(activity, PayecoPluginLoadingActivity.class);
                intent.putExtra("upPay.Req", payOrder.getParamReq());
                intent.putExtra("Broadcast", "com.merchant.demo.broadcast");
                intent.putExtra("Environment", "01");
                activity.startActivity(intent);
            }
            else if (ResultCodes.FIRST_CODE == payOrder.getAppChannel())
            {
                MobileSecurePayer mobileSecurePayer = new MobileSecurePayer();
                // The result goes to the handler passed in; UnionPayHandler acts only on messages
                // whose what is 1.
                boolean bRet = mobileSecurePayer.pay(payOrder.getParamReq(), handler,
                        1, activity, false);
                Logger.logInfo("bRet---->>" + bRet);
            }
        }
    }

    public void unregisterReceiver() {
        if (resultReceiver != null)
        {
            activity.unregisterReceiver(resultReceiver);
            // Clearing the field makes a second call do nothing and means createReceiver must run
            // again before the next registration.
            resultReceiver = null;
        }
    }

    public void createReceiver() {
        resultReceiver = new PaymentResultReceiver(this);
    }

}
