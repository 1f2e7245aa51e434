/*
 * Broadcast receiver that fills the forgot-password screen's verify-code field from an incoming
 * SMS. It joins the bodies of all PDUs in the broadcast. It then takes the text between the code
 * label and the next full-width comma, but only when the message also contains the expected
 * platform name.
 */
package com.rendavel.economic.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * 获取短信，自动填写校验码
 */
public class SmsCodeReceiver extends BroadcastReceiver {
	public SmsCodeReceiver(LoginForgetActivity activity){
		this.activity = activity;
	}

	final LoginForgetActivity activity;
	
	@Override
	public void onReceive(Context mcontext, Intent intent) {
        if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
             StringBuilder sb = new StringBuilder();  
             Bundle bundle = intent.getExtras();  
             if (bundle != null) {   
                 //通过pdus得到接收到的所有短信      
                 Object[] pdus = (Object[]) bundle.get("pdus");        
                 // A long SMS arrives as several PDUs, so all bodies are concatenated before
                 // searching.
                 SmsMessage[] mgs = new SmsMessage[pdus.length];
                 for (int i = 0; i < pdus.length; i++) {         
                     mgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);        
                  }         
                 for (SmsMessage mg : mgs) {            
                     
                     sb.append(mg.getDisplayMessageBody());       
                  }          
                 //将内容转化为String  
                 String smsBodyStr = sb.toString(); 
                 // The label is four characters, hence the +4 below; e.g. the label followed by
                 // "123456，" yields "123456".
                 int labelIndex = smsBodyStr.indexOf("验证码：");
                 if(smsBodyStr.contains("示例平台") && labelIndex >= 0){
                 	String temp1 = smsBodyStr.substring(labelIndex + 4);
                 	int commaIndex = temp1.indexOf("，");
                 	// Without a full-width comma after the label, nothing is filled in.
                 	if (commaIndex >= 0) {
                 		String code = temp1.substring(0, commaIndex);
                 		activity.verifyCodeInput.setText(code);
                 	}
			     }
              }
         }
	}
    
}
