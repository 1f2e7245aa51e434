/*
 * Maps a numeric request tag plus loosely typed arguments to one API call. dispatchUser with a
 * Context serves account tags, and dispatchHttps routes there. dispatchMarket serves the rest with
 * a null context and is reached from dispatchHttp and from the dispatchUser overload without a
 * Context. Signed calls share one pattern: serialise a bean to JSON, Base64-encode it with
 * Base64Codec, pass that text and the second argument to buildSignedUrl, and send the result under
 * the name "sign". An unknown tag, or arguments that fail a case's count or null checks, sends
 * nothing.
 */
package com.rendavel.economic.request;

import android.content.Context;

import com.rendavel.economic.base.BaseHttpRequest;
import com.rendavel.economic.core.Base64Codec;
import com.rendavel.economic.data.bean.FeedbackParams;
import com.rendavel.economic.data.bean.IdentityVerifyRequest;
import com.rendavel.economic.data.bean.JsonParams;
import com.rendavel.economic.data.bean.LoginRequest;
import com.rendavel.economic.data.bean.ProjectIdParams;
import com.rendavel.economic.data.bean.RegisterRequest;
import com.rendavel.economic.data.bean.ShareRequest;
import com.rendavel.economic.data.bean.UserIdRequest;
import com.rendavel.economic.data.task.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class RequestDispatcher extends BaseHttpRequest{

	public void dispatchUser(Context context, RequestCallback callback,int tag,Object... params){
        String url=null;
        String val=null;
		switch(tag){
        // Only params[0] is used, filling the {phone} placeholder.
        case 100:if(params!=null&&params.length>0){//检查手机号
                             if(params[0]!=null){
                                 url=formatPlaceholders("https://api.service.example:8443/app/webapp/user/user-info/check-phone/{phone}", params[0]);
                                 sendRequest(context, callback, tag, url, (String) null, 1);
                             }
         				 }
						 break;
        // Same guard as tag 100; params[0] fills {phone} and the final argument is 0 instead of 1.
        case 101:if(params!=null&&params.length>0){
                             if(params[0]!=null){
                                 url=formatPlaceholders("https://api.service.example:8443/app/webapp/user/user-info/send-reg-vcode/{phone}", params[0]);
                                 sendRequest(context, callback, tag, url, (String) null, 0);
                             }
         				 }
						 break;
		case 102:if(params!=null&&params.length>0){//注册
                             if(params[0]!=null){
                                 // params[0] must be a RegisterRequest; its JSON is sent as the
                                 // body without encoding or signing.
                                 val=((RegisterRequest)params[0]).toJsonString();
                                 sendRequest(context, callback, tag, "https://api.service.example:8443/app/webapp/user/user-info/register", val, 0);
                             }
                         }
						 break;
		case 103:if(params!=null&&params.length>0){//登录
                             if(params[0]!=null){
                                 // Built the same way as tag 107 but sent to a different endpoint;
                                 // params[0] must be a LoginRequest.
                                 val=((LoginRequest)params[0]).toJsonString();
                                 sendRequest(context, callback, tag, "https://api.service.example:8443/app/webapp/user/user-info/login", val, 0);
                             }
                         }
						 break;
		case 105:if(params!=null&&params.length>0){//检查忘记密码验证码
                             if(params[0]!=null){
                                 // params[0] must be a Map, converted by JsonParams.mapToJson; the
                                 // generic cast is unchecked, so wrong entry types only surface
                                 // later, inside the conversion.
                                 val=JsonParams.mapToJson((Map<String, String>)params[0]);
                                 sendRequest(context, callback, tag, "https://api.service.example:8443/app/webapp/user/user-info/check-forget-vcode", val,1);
                             }
         				 }
						 break;
		case 106:if(params!=null&&params.length>0){//忘记密码
                             if(params[0]!=null){
                                 val=JsonParams.mapToJson((Map<String, String>)params[0]);
                                 sendRequest(context, callback, tag, "https://api.service.example:8443/app/webapp/user/user-info/change-password-with-forget", val,2);
                             }
                         }
						 break;
		case 107:if(params!=null&&params.length>0){//自动登录
                             if(params[0]!=null){
                                 val=((LoginRequest)params[0]).toJsonString();
                                 sendRequest(context, callback, tag, "https://api.service.example:8443/app/webapp/user/user-info/auto-login", val, 0);
                             }
                         }
						 break;
		// Needs exactly two arguments; params[1] is read through toString, so it must be non-null.
		case 118:if(params!=null&&params.length==2){//获取短信验证码
                             if(params[0]!=null){
                            	 IdentityVerifyRequest request=(IdentityVerifyRequest)params[0];
                            	 
                            	 String jsonStr=request.toJsonString();
                            	 
                            	 // Only the signature uses the Base64 text; the body sent is the
                            	 // plain JSON.
                            	 String base64Str=Base64Codec.encode(jsonStr);
                                 
                                 // params[1] is the second input to buildSignedUrl here and in
                                 // every signed case below.
                                 String sign=buildSignedUrl(base64Str, params[1].toString());
                                 
                                 sendRequestWithHeader(context, callback, tag, "https://api.service.example:8443/app/webapp/user/pay-psd/send-pay-psd-vcode", jsonStr, 0, "sign", sign);
                             }
         				 }
						 break;
		case 119:if(params!=null&&params.length==2){//修改支付密码
                             if(params[0]!=null){
                            	 // Same construction as tag 118; only the endpoint differs.
                            	 IdentityVerifyRequest request=(IdentityVerifyRequest)params[0];
                            	 
                            	 String jsonStr=request.toJsonString();
                            	 
                            	 String base64Str=Base64Codec.encode(jsonStr);
                                 
                                 String sign=buildSignedUrl(base64Str, params[1].toString());
                                 
                                 sendRequestWithHeader(context, callback, tag, "https://api.service.example:8443/app/webapp/user/pay-psd/change-pay-psd", jsonStr, 0, "sign", sign);
                             }
         				 }
						 break;
		case 126:if(params!=null&&params.length>1){//发送验证码
                             // params[1] fills {type} and has no null check; it is read even when
                             // params[0] is null, though nothing is sent then.
                             Object type=params[1];
                             if(params[0]!=null){
                            	 url=formatPlaceholders("https://api.service.example:8443/app/webapp/user/user-info/send-reg-vcode/{phone}/{type}",params[0],type);
                                 sendRequest(context, callback, tag, url,(String)null, 0);
                             }
         				 }
						 break;
		}
	}
	/**
	 * This overload takes no Context and forwards to dispatchMarket, so only the tags of that
	 * switch are served through it.
	 */
	public void dispatchUser(RequestCallback callback, int tag, Object... params) {
		dispatchMarket(callback, tag, params);
	}

	/**
	 * Delegates to buildSignature with the arguments unchanged.
	 */
	public static String encrypt(String userName, String password) {
		return buildSignature(userName, password);
	}

	/**
	 * Entry point that carries a Context and forwards it to the account switch.
	 */
	@Override
	public void dispatchHttps(Context context, RequestCallback callback, int tag, Object... params) {
		dispatchUser(context, callback, tag, params);
	}

	@Override
	public void dispatchHttp(RequestCallback callback, int tag, Object... params) {
		dispatchMarket(callback, tag, params);
	}

	public void dispatchMarket(RequestCallback callback,int tag,Object...params){
        String url=null;
        String val=null;
		switch(tag){
        // Tag 104 lives in this switch, so it is sent with a null context.
        case 104:if(params!=null&&params.length>0){//忘记密码获取验证码
                             if(params[0]!=null){
                                 url=formatPlaceholders("https://api.service.example:8443/app/webapp/user/user-info/send-forget-vcode/{phone}", params[0]);
                                 sendRequest(null, callback, tag, url, (String) null, 0);
                             }
         				 }
						 break;
		case 108:
			// Tag 108 ignores params entirely.
			sendRequestWithFlag(null, callback, tag, null, null, -1, false);
			break;
		case 109:
			if(params!=null&&params.length>0){//上传反馈信息
                             if(params[0]!=null){
                                 // params[0] must be FeedbackParams; its buildJson output is the
                                 // unsigned body.
                                 val=((FeedbackParams)params[0]).buildJson();
                                 sendRequest(null, callback, tag, "https://api.service.example:8443/app/webapp/setting/submit-feedback", val, 0);
                             }
                         }
			break;
		case 110:if(params!=null&&params.length==2){//获取我的icon
                            // params[0] is the user id and params[1] the signing input; the
                            // LoginRequest carries only the user id.
                            if(params[0]!=null&&params[1]!=null){
                            	 LoginRequest request=new LoginRequest();
                            	 request.setUserId(params[0].toString());
                            	 // The encoded text is both the signature input and the query
                            	 // string, so the two stay in step whenever the JSON changes.
                            	 val=Base64Codec.encode(request.toJsonString());
                            	 
                            	 String sign=buildSignedUrl(val, params[1].toString());
                            	 
                            	 // The Base64 text after "?" forms the whole query string, and the
                            	 // body is null.
                            	 sendRequestWithHeader(null, callback, tag, "https://api.service.example:8443/app/webapp/mrkt/mrkt-info/get-my-icon"+"?"+val,(String)null, 1, "sign", sign);
                            }
                         }
						 break;
		case 111:if(params!=null&&params.length==3){//兑换icon
                            // Three arguments: the user id, the signing input and the value for
                            // the {amount} placeholder.
                            if(params[0]!=null&&params[1]!=null&&params[2]!=null){
                            	String jsonStr=null;
                            	 
                            	 UserIdRequest userIdRequest=new UserIdRequest();
                            	 userIdRequest.setUserId(params[0].toString());
                            	 jsonStr=userIdRequest.toJsonString();
                            	 val=Base64Codec.encode(jsonStr);
                            	 
                            	 String sign=buildSignedUrl(val, params[1].toString());
                            	 url=formatPlaceholders("https://api.service.example:8443/app/webapp/mrkt/mrkt-info/exchange-icon/{amount}", params[2]);
                            	 
                            	 // The signature covers the encoded JSON while the body is the
                            	 // plain JSON.
                            	 sendRequestWithHeader(null, callback, tag, url, jsonStr, 0, "sign", sign);
                            }
                         }
						 break;
		case 112:
		// Tags 112 and 113 share this branch and differ only in the tag passed on.
		case 113:if(params!=null&&params.length==4){//icon列表分页
                            // Four arguments: user id, signing input, then {type} from params[2]
                            // and {page} from params[3], which has no null check.
                            if(params[0]!=null&&params[1]!=null&&params[2]!=null){
                            	UserIdRequest request=new UserIdRequest();
                            	request.setUserId(params[0].toString());
                            	
                            	val=Base64Codec.encode(request.toJsonString());
                            	
                            	url=formatPlaceholders("https://api.service.example:8443/app/webapp/mrkt/mrkt-info/get-my-icon-list/{type}/{page}", params[2],params[3]);
                            	// The encoded user-id JSON is appended as the query string, and
                            	// that same text is signed.
                            	url=url+"?"+val;
                            	
                            	String sign=buildSignedUrl(val,params[1].toString());

                            	sendRequestWithHeader(null, callback, tag, url, (String) null, 1, "sign", sign);
                            }
                         }
						 break;
		case 114:
		// Tags 114 and 115 share this branch; params[2] fills {page}, and the rest is built like
		// the icon list.
		case 115:if(params!=null&&params.length==3){//收益明细分页
                            if(params[0]!=null&&params[1]!=null&&params[2]!=null){
                            	UserIdRequest request=new UserIdRequest();
                            	request.setUserId(params[0].toString());
                            	
                            	val=Base64Codec.encode(request.toJsonString());
                            	
                            	url=formatPlaceholders("https://api.service.example:8443/app/webapp/mrkt/mrkt-info/get-my-reward/{page}", params[2]);
                            	url=url+"?"+val;
                            	
                            	String sign=buildSignedUrl(val,params[1].toString());

                            	sendRequestWithHeader(null, callback, tag, url, (String) null, 1, "sign", sign);
                            }
                         }
						 break;
		case 116:
		// Tags 116 and 117 share this branch and are built the same way as 114 and 115 against
		// another endpoint.
		case 117:if(params!=null&&params.length==3){//邀请列表分页
                            if(params[0]!=null&&params[1]!=null&&params[2]!=null){
                            	UserIdRequest request=new UserIdRequest();
                            	request.setUserId(params[0].toString());
                            	
                            	val=Base64Codec.encode(request.toJsonString());
                            	
                            	url=formatPlaceholders("https://api.service.example:8443/app/webapp/mrkt/mrkt-info/get-my-inviter-list/{page}", params[2]);
                            	url=url+"?"+val;
                            	
                            	String sign=buildSignedUrl(val,params[1].toString());

                            	sendRequestWithHeader(null, callback, tag, url, (String) null, 1, "sign", sign);
                            }
                         }
						 break;
		case 120:if(params!=null&&params.length==2){//查看今日是否已签到
                            if(params[0]!=null&&params[1]!=null){
                            	 // params[0] must already be a UserIdRequest; its plain JSON is
                            	 // the body, while its Base64 form is what gets signed.
                            	 val=((UserIdRequest)params[0]).toJsonString();
                            	 
                            	 String sign=buildSignedUrl(Base64Codec.encode(val), params[1].toString());
                            	 
                            	 sendRequestWithHeader(null, callback, tag, "https://api.service.example:8443/app/webapp/jifen/jifen-info/get-today-sign", val, 1, "sign", sign);
                            }
                         }
						 break;
		// Same construction as tag 120, with final argument 0 instead of 1.
		case 121:if(params!=null&&params.length==2){//签到
                            if(params[0]!=null&&params[1]!=null){
                                 val=((UserIdRequest)params[0]).toJsonString();
                                 
                                 String sign=buildSignedUrl(Base64Codec.encode(val), params[1].toString());
                            	 
                            	 sendRequestWithHeader(null, callback, tag, "https://api.service.example:8443/app/webapp/jifen/jifen-info/sign", val, 0, "sign", sign);
                            }
         				 }
						 break;
		case 122:
		// Tags 122 and 123 share this branch; all four arguments are null-checked, params[2] and
		// params[3] fill {stat} and {page}, and the plain JSON is sent as the body.
		case 123:if(params!=null&&params.length==4){//积分明细分页
                            if(params[0]!=null&&params[1]!=null&&params[2]!=null&&params[3]!=null){
                            	val=((UserIdRequest)params[0]).toJsonString();
                            	
                            	String sign=buildSignedUrl(Base64Codec.encode(val), params[1].toString());
                                
                                url=formatPlaceholders("https://api.service.example:8443/app/webapp/jifen/jifen-info/get-jifen-detail/{stat}/{page}", params[2],params[3]);
                                
                                sendRequestWithHeader(null, callback, tag, url, val, 1, "sign", sign);
                            }
                         }
						 break;
		// Needs no arguments; params is ignored.
		case 124:sendRequest(null, callback, tag, "https://api.service.example:8443/app/webapp/setting/get-task-share", "", 1);
						 break;
		case 125:if(params!=null&&params.length==2){//分享奖励
                            if(params[0]!=null&&params[1]!=null){
                                 val=((ShareRequest)params[0]).toJsonString();
                                 // The pattern matches a backslash followed by a slash, so an
                                 // escaped "a\/b" becomes "a/b". This runs before encoding, so the
                                 // signed text and the body are the same string.
                                 val=val.replaceAll("\\\\/", "/");
                                 String sign=buildSignedUrl(Base64Codec.encode(val), params[1].toString());
                            	 sendRequestWithHeader(null, callback, tag, "https://api.service.example:8443/app/webapp/user/user-info/reward-share", val, 0, "sign", sign);
                            }
         				 }
						 break;
		case 127:
			// Three arguments: ProjectIdParams, the signing input and a file path. The path,
			// params[2], has no null check and is used both as the uploadFilePath entry and as the
			// body argument.
			if(params!=null&&params.length==3){//上传头像
				if(params[0]!=null&&params[1]!=null){
					val=((ProjectIdParams)params[0]).buildJson();
					// Same unescaping as tag 125, done before the Base64 step so the query string
					// and the signature use the same text.
					val=val.replaceAll("\\\\/", "/");
					
					val=Base64Codec.encode(val);
					String sign=buildSignedUrl(val,params[1].toString());
					
					url="https://api.service.example:8443/app/webapp/user/user-info/upload-touxiang";
					url=url+"?"+val;
					
					// Uses the multi-header send because two entries are needed: the signature and
					// the file path.
					HashMap<String,String> headers=new HashMap<String, String>();
					headers.put("sign", sign);
					headers.put("uploadFilePath",params[2].toString());
					
					sendRequestWithHeaders(null, callback, tag, url, params[2].toString(), 0, headers);
				}
			}
			break;
		}
	}
}
