/*
 * Fills the verification field on the registration screen from incoming SMS. For the SMS received
 * broadcast, it turns each PDU into a message and joins their bodies in order. If the text
 * contains a fixed marker, it copies what follows the code label, up to the first full-width
 * comma, into verifyCodeEdit.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsCodeReceiver2 extends BroadcastReceiver {
    final RegisteSubmitActivity activity;

    public SmsCodeReceiver2(RegisteSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
            final StringBuilder sb = new StringBuilder();

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage[] messages = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }

                // Bodies are joined in PDU order because a long SMS arrives split across several
                // PDUs.
                for (SmsMessage message : messages) {
                    sb.append(message.getDisplayMessageBody());
                }

                String data = sb.toString();

                if (data.contains("九金所")) {

                    String flag = "验证码：";
                    // Worked example: for a body containing 验证码：483920，请勿泄露, the text after the
                    // label is 483920，请勿泄露, and cutting it at the full-width comma leaves 483920.
                    int index = data.indexOf(flag);
                    if (index >= 0) {
                        String content = data.substring(index + flag.length());
                        int end = content.indexOf("，");
                        // Without a full-width comma after the label, nothing is filled, even when
                        // digits follow.
                        if (end >= 0) {
                            content = content.substring(0, end);
                            activity.verifyCodeEdit.setText(content);
                        }
                    }

                }

            }
        }

    }
}
