// Stand-in for the WeChat open SDK's app handle (com.tencent.mm.sdk.openapi.IWXAPI).
// No WeChat app is present on this host: registration and sending both report failure.
package com.tencent.mm.sdk.openapi;

public class IWXAPI {
	/** The app id the app last asked to register (kept so a run can see the call; nothing is registered). */
	public static String lastRegisteredAppId;

	IWXAPI() {
	}

	/** WeChat is not installed here, so the app cannot be registered. */
	public boolean registerApp(String appId) {
		lastRegisteredAppId = appId;
		return false;
	}

	/** WeChat is not installed here, so nothing is sent. */
	public boolean sendReq(SendMessageToWX.Req req) {
		return false;
	}
}
