/*
 * Starts a share when a target row is tapped. onItemClick chooses the link, title, description and
 * image. Each comes from the ShareBean when one is set and its field is non-empty, otherwise from
 * the app name, the built-in description, the account's invite link or a fixed address. It stores
 * the link in the adapter for the later request 125 and dispatches on the target's label resource.
 * WeChat targets go through loadThumbAndShare, which either loads the remote image asynchronously
 * through ThumbLoadCallback or decodes the launcher icon. shareWeChatWebpage then scales that
 * image to a 120 by 120 thumbnail and sends the request. QQ and Qzone go through the adapter's
 * Tencent instance with its qqListener, while SMS and mail use system intents.
 */
package com.rendavel.economic.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.rendavel.economic.R;
import com.rendavel.economic.core.DialogManager;
import com.rendavel.economic.core.Logger;
import com.rendavel.economic.database.entity.UserInfo;
import com.rendavel.economic.data.facade.UserDataManager;
import com.rendavel.economic.ui.ShareBean;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;

/**
 * item点击事件监听
 *
 */
public class ShareItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Null until setShareBean is called. While null, every share uses the app's own title,
     * description and icon address.
     */
    private ShareBean shareBean = null;

    /**
     * 给提交的参数后面添加时间戳参数
     *
     * @return 返回添加时间戳后的参数
     */
    private String appendTimestamp(String value) {
        // Makes the transaction id differ per call by appending the current time in milliseconds
        // to the prefix. A null prefix yields the bare number.
        return value == null ? String.valueOf(System.currentTimeMillis())
                : value + System.currentTimeMillis();
    }

    /**
     * 分享到微信
     *
     * @param title
     * @param description
     * @param url
     * @param scene
     * @param bitmap
     */
    void shareWeChatWebpage(String title, String description, String url,
                            int scene, Bitmap bitmap) {
        // The WeChat API object is recreated and registered on every share, then kept in the
        // adapter.
        owner.wxApi = WXAPIFactory.createWXAPI(owner.activity, "YOUR_WECHAT_APP_ID", true);
        owner.wxApi.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        Matrix m = new Matrix();

        // The two factors map the source onto 120 by 120 without keeping the aspect ratio. For
        // example, a 240 by 480 image gets sx 0.5 and sy 0.25.
        int nWidth = bitmap.getWidth();
        int nHeight = bitmap.getHeight();
        int ivWidth = 120;
        int ivHeight = 120;
        float sx = (float) ivWidth / nWidth;
        float sy = (float) ivHeight / nHeight;
        if (sx <= 0) {
            sx = (float) 0.1;
        }
        if (sy <= 0) {
            sy = (float) 0.1;
        }

        m.postScale(sx, sy);// 长和宽放大缩小的比例
        // Draws the whole source through the scale matrix with filtering on to produce the
        // thumbnail.
        Bitmap thumb = Bitmap
                .createBitmap(bitmap, 0, 0, nWidth, nHeight, m, true);
        // 设置缩略图
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("appshare");
        req.message = msg;
        req.scene = scene;
        owner.wxApi.sendReq(req);

    }

    /**
     * 加载图片，然后调用分享到微信
     *
     * @param title
     * @param description
     * @param imageUrl
     * @param url
     * @param scene
     */
    private void loadThumbAndShare(String title, String description,
                                   String imageUrl, String url, int scene) {
        Bitmap bmp = null;
        // With an image URL the share is deferred. The loader later calls ThumbLoadCallback, which
        // falls back to the launcher icon on a null bitmap. bmp stays null here, so the request is
        // not sent twice.
        if (!TextUtils.isEmpty(imageUrl)) {
            ThumbLoadCallback callback = new ThumbLoadCallback(this, scene, title,
                    description, url, imageUrl);
            owner.imageLoader.loadBitmap(imageUrl, callback);
        } else {
            bmp = BitmapFactory.decodeResource(owner.resources,
                    R.drawable.ic_launcher);
        }
        // Only the launcher-icon path reaches this check with a bitmap. If decoding returns null,
        // no share is sent.
        if (bmp != null && !bmp.isRecycled()) {
            shareWeChatWebpage(title, description, url, scene, bmp);
        }
    }

    /**
     * 分享到qq空间
     *
     * @param shareTitle
     * @param shareDescription
     * @param imageUrl
     * @param shareUrl
     */
    private void shareToQzone(String shareTitle, String shareDescription,
                              String imageUrl, String shareUrl) {
        // The Qzone bundle takes a list of image URLs while the QQ bundle takes one string, so the
        // single image is wrapped in a list.
        ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(imageUrl);
        Bundle qzoneShare = new Bundle();
        qzoneShare.putInt("req_type", 1);
        qzoneShare.putString("title", shareTitle);
        qzoneShare.putString("summary", shareDescription);
        qzoneShare.putString("targetUrl", shareUrl);
        qzoneShare.putStringArrayList("imageUrl", imageList);
        qzoneShare.putInt("cflag", 1);
        // When the activity is hosted inside a parent activity, the parent is passed to the SDK
        // instead.
        Activity parent = owner.activity.getParent();
        if (parent == null) {
            owner.tencent.shareToQzone(owner.activity, qzoneShare, owner.qqListener);
        } else {
            owner.tencent.shareToQzone(parent, qzoneShare, owner.qqListener);
        }
    }

    /**
     * Keeps the adapter whose state every share reads and writes.
     */
    public ShareItemClickListener(ShareAdapter2 shareAdapter2) {
        owner = shareAdapter2;
        tracker = null;
    }

    /**
     * 设置分享内容
     *
     * @param shareBean
     */
    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        Logger.logError("shareBean-->" + shareBean);
    }

    /**
     * 分享到qq
     *
     * @param shareTitle
     * @param shareDescription
     * @param imageUrl
     * @param shareUrl
     */
    public void shareToQQ(String shareTitle, String shareDescription,
                          String imageUrl, String shareUrl) {
        Bundle qqShare = new Bundle();
        qqShare.putInt("req_type", 1);
        qqShare.putString("title", shareTitle);
        qqShare.putString("summary", shareDescription);
        qqShare.putString("targetUrl", shareUrl);
        qqShare.putString("imageUrl", imageUrl);
        // Unlike the Qzone bundle, the QQ bundle also carries the app name read from the adapter.
        qqShare.putString("appName", owner.appName);
        Activity parent = owner.activity.getParent();
        if (parent == null) {
            owner.tencent.shareToQQ(owner.activity, qqShare, owner.qqListener);
        } else {
            owner.tencent.shareToQQ(parent, qqShare, owner.qqListener);
        }
    }

    final ShareAdapter2 owner;

    /**
     * 对话框管理器
     */
    private DialogManager tracker;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The target comes from the adapter by position, so position must lie within the adapter's
        // item list.
        Object obj = owner.getItem(position);
        if (obj != null) {
            ShareItem item = (ShareItem) obj;
            UserInfo userInfo = UserDataManager.getInstance(owner.activity)
                    .getAccount();
            String shareUrl = "";
            // The signed-in account's invite link is kept only if it is non-empty and starts with
            // http. Otherwise, or with no account, a fixed address is used.
            if (userInfo != null) {
                shareUrl = userInfo.getInviteUrl();
                if (TextUtils.isEmpty(shareUrl) || !shareUrl.startsWith("http")) {
                    shareUrl = "http://www.app.example/m";
                }
            } else {
                shareUrl = "http://www.app.example/m";
            }

            String shareTitle = owner.appName;
            String shareDescription = owner.shareInfo;

            // Default thumbnail address, replaced below when a ShareBean supplies a non-empty
            // image URL.
            String imageUrl = "http://pp.myapp.com/ma_icon/0/icon_12081740_21293985_1434522081/96";

            // 服务器返回的情况
            if (null != shareBean) {
                // Each ShareBean field overrides its default only when non-empty. For example, an
                // empty bean title keeps the app name.
                shareTitle = shareBean.getTitle();
                if (TextUtils.isEmpty(shareTitle)) {
                    shareTitle = owner.appName;
                }
                shareDescription = shareBean.getDescription();
                if (TextUtils.isEmpty(shareDescription)) {
                    shareDescription = owner.shareInfo;
                }
                String tmpUrl = shareBean.getShareUrl();
                if (!TextUtils.isEmpty(tmpUrl)) {
                    shareUrl = tmpUrl;
                }
                imageUrl = shareBean.getImageUrl();
                Logger.logError("imageUrl1-->" + imageUrl);
                if (TextUtils.isEmpty(imageUrl)) {
                    imageUrl = "http://pp.myapp.com/ma_icon/0/icon_12081740_21293985_1434522081/96";
                }
            }
            // Stored before dispatching, so QqShareListener, ShareResultReceiver and
            // ShareCallback.retry send this link with request 125.
            owner.shareUrl = shareUrl;
            Logger.logError("shareUrl-->" + shareUrl);
            Logger.logError("tmpImageUrl-->" + imageUrl);


            // 加载图片，然后调用分享到微信
            switch (item.textRes) {
                // Dispatch is by label resource, so each ShareItem's textRes must be one of these
                // cases. Any other value does nothing.
                case R.string.sh_wxWeChat:
                    loadThumbAndShare(shareTitle, shareDescription, imageUrl,
                            shareUrl, /*WXSceneSession*/0);
                    // Marks a pending share so the WeChat success broadcast is acted on. It is set
                    // when loadThumbAndShare returns, which can be before the remote image has
                    // loaded and the request has gone out.
                    owner.awaitingShare = true;
                    break;
                case R.string.sh_wxChatmoments:
                    // For moments, title and description are passed in swapped order, so the
                    // description becomes the message title.
                    loadThumbAndShare(shareDescription, shareTitle, imageUrl,
                            shareUrl, /*WXSceneTimeline*/1);
                    owner.awaitingShare = true;
                    break;


                // QQ and Qzone leave awaitingShare alone, because their outcome arrives through
                // qqListener instead.
                case R.string.sh_qq:
                    shareToQQ(shareTitle, shareDescription, imageUrl, shareUrl);
                    break;

                case R.string.sh_qqzone:
                    shareToQzone(shareTitle, shareDescription, imageUrl, shareUrl);
                    break;

                case R.string.sh_shortmsg:
                    // smsto: with no number opens a message with no recipient. The body is the
                    // description immediately followed by the link, with no separator.
                    Uri uri = Uri.parse("smsto:");
                    Intent shortMsgIntent = new Intent(Intent.ACTION_SENDTO,
                            uri);

                    shortMsgIntent.putExtra("subject", shareTitle);

                    shortMsgIntent.putExtra("sms_body", shareDescription
                            + shareUrl);
                    shortMsgIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse(imageUrl));
                    // startActivity throws when no app handles the intent, and the exception is
                    // turned into a toast.
                    try {
                        owner.activity.startActivity(shortMsgIntent);
                    } catch (Exception e) {
                        owner.activity.showToast("没有找到短信应用");
                    }
                    break;

                case R.string.sh_mail:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, "");
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    intent.putExtra(Intent.EXTRA_TEXT, shareDescription
                            + shareUrl);

                    // The chooser offers apps that accept the plain/text type set here.
                    intent.setType("plain/text");
                    try {
                        owner.activity.startActivity(Intent.createChooser(
                                intent, "邮箱 选择"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        owner.activity.showToast("没有找到邮箱应用");
                    }
                    break;

                default:
                    break;
            }
            // dismiss popwindow
            if (tracker != null) {
                // Runs after every target, including any label the switch ignores.
                tracker.dismissAll();
            }
        }
    }


}
