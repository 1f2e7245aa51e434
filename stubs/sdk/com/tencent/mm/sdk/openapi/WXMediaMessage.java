// Stand-in for the WeChat open SDK's message (com.tencent.mm.sdk.openapi.WXMediaMessage).
// Nothing is ever sent (see IWXAPI), so the page object and thumbnail are not kept.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {

	public String title;
	public String description;

	public WXMediaMessage(WXWebpageObject mediaObject) {
	}

	public void setThumbImage(Bitmap bitmap) {
	}
}
