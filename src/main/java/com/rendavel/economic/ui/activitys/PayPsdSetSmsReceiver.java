/*
 * Fills the verification code field from an incoming SMS. On the SMS_RECEIVED broadcast it
 * rebuilds the message text from its PDUs. When the text contains the expected marker string, it
 * copies the part between the code label and the next full-width comma into
 * activity.verifyCodeInput.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class PayPsdSetSmsReceiver extends BroadcastReceiver {

    final AccountPayPsdSetActivity activity;

    public PayPsdSetSmsReceiver(AccountPayPsdSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent
                .getAction())) {
            // SMS_RECEIVED 是一个 Action 没有实际短信信息，通过bundle获取短信内容
            StringBuilder content = new StringBuilder();// 用于存放短信内容
            Bundle bundle = intent.getExtras();
            try{
                if (bundle != null) {
                    // 获取内容
                    Object[] smsObjs = (Object[]) bundle.get("pdus");
                    // A multi-part SMS arrives as several PDUs, which are joined in order into one
                    // text below.
                    SmsMessage[] messages = new SmsMessage[smsObjs.length];
                    for (int i = 0; i < smsObjs.length; i++) {
                        byte[] pdu = (byte[]) smsObjs[i];

                        messages[i] = SmsMessage.createFromPdu(pdu);
                    }

                    for (SmsMessage message : messages) {
                        content.append(message.getDisplayMessageBody());
                    }
                    String str = content.toString();
                    if(str.contains("示例平台")){
                        // The + 4 skips the four characters of the label itself; e.g.
                        // "…验证码：123456，…" leaves "123456" after the cut at the comma.
                        int start = str.indexOf("验证码：")+4;
                        str =  str.substring(start);
                        int end = str.indexOf("，");
                        // With no full-width comma after the code, end is -1 and substring throws,
                        // and the catch then ends the handler without setting the field.
                        str = str.substring(0,end);
                        activity.verifyCodeInput.setText(str);
                    }
                }
            }catch (Exception e){

            }
        }
    }
}
