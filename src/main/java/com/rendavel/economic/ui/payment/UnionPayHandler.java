/*
 * Handler that receives the MobileSecurePayer result as a JSON string in messages with what 1 and
 * shows the outcome. Success, judged by ret_code "0000" together with result_pay SUCCESS, flags
 * account and balance changes and shows the caller's success dialog. ret_code "2008" only shows an
 * in-progress toast. Anything else shows a retry and help dialog and sends the raw result and the
 * current order to AsyncService. PaymentController.showBankDialog sets the order before each
 * payment.
 */
package com.rendavel.economic.ui.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rendavel.economic.core.Logger;
import com.rendavel.economic.data.bean.PayParamResponse;
import com.rendavel.economic.data.crypto.PayResultRecorder;
import com.rendavel.economic.services.AsyncService;
import com.rendavel.economic.ui.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionPayHandler extends Handler
{
    BaseActivity activity = null;
    View.OnClickListener confirmListener;
    android.content.DialogInterface.OnDismissListener dismissListener;

    public UnionPayHandler(BaseActivity activity, View.OnClickListener confirmListener,
            DialogInterface.OnDismissListener dismissListener, PayParamResponse payOrder)
    {
        super();
        this.activity = activity;
        this.confirmListener = confirmListener;
        this.dismissListener = dismissListener;
        // payOrder has no initializer, so this assignment stands; helpListener and retryListener
        // are already built before this body runs.
        this.payOrder = payOrder;
    }

    private View.OnClickListener helpListener = new UnionPayHelpClickListener(this);
    private View.OnClickListener retryListener = new UnionPayRetryClickListener(this);

    private PayParamResponse payOrder;

    /**
     * Unparsable text yields an empty object instead of an exception; its optString calls then
     * return "", so the message lands in the failure branch.
     */
    public JSONObject parseJson(String strResult) {
        JSONObject objs;
        try
        {
            objs = new JSONObject(strResult);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            objs = new JSONObject();
        }
        return objs;
    }

    public void setPayOrder(PayParamResponse payOrder) {
        this.payOrder = payOrder;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String strRet = (String) msg.obj;
        switch (msg.what)
        {
            case 1:
                JSONObject object = parseJson(strRet);
                String strRetCode = object.optString("ret_code");
                String strRetMsg = object.optString("ret_msg");
                Logger.logError("strRet--->" + strRet);
                if ("0000".equals(strRetCode))
                {
                    // With ret_code "0000" the raw result is saved through PayResultRecorder
                    // before result_pay decides between success and failure.
                    new PayResultRecorder(strRet).save();
                    String strResultPay = object.optString("result_pay");
                    // Case is ignored, so "success" also counts.
                    if ("SUCCESS".equalsIgnoreCase(strResultPay))
                    {
                        BaseActivity.accountChanged = true;
                        BaseActivity.balanceChanged = true;
                        activity.hideProgress();
                        activity.setResult(13);
                        String msgSucess = "您已经通过连连充值成功！到账可能需要几秒钟的时间，请耐心等待！";
                        activity.showTwoTextDialog(dismissListener, confirmListener, null,
                                msgSucess);
                    }
                    else
                    {
                        activity.hideProgress();
                        activity.showDialogWithButtons(helpListener, retryListener, null,
                                strRetMsg, "重试", "帮助");

                        // The service gets the raw result under async_key_data1 and the order
                        // under async_key_data2, with async_key set to 1.
                        Intent intent = new Intent();
                        intent.setClass(activity, AsyncService.class);
                        intent.putExtra("async_key", 1);
                        intent.putExtra("async_key_data1", strRet);
                        intent.putExtra("async_key_data2", payOrder);
                        activity.startService(intent);
                    }
                }
                // 结果代码为处理中
                else if ("2008".equals(strRetCode))
                {
                    // The progress indicator stays up and no service call is made for this code.
                    activity.showToast("支付处理中");
                }
                else
                {
                    // 其他结果代码都认为是失败
                    activity.hideProgress();
                    // The dialog shows ret_msg, which is empty when the result could not be
                    // parsed.
                    activity.showDialogWithButtons(helpListener, retryListener, null,
                            strRetMsg, "重试", "帮助");

                    Intent intent = new Intent();
                    intent.setClass(activity, AsyncService.class);
                    intent.putExtra("async_key", 1);
                    intent.putExtra("async_key_data1", strRet);
                    intent.putExtra("async_key_data2", payOrder);
                    activity.startService(intent);
                }
                break;
        }
    }

}
