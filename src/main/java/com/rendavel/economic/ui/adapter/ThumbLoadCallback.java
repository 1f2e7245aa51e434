package com.rendavel.economic.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rendavel.economic.R;
import com.rendavel.economic.data.task.image.ImageCallback;

/**
 * 缩略图加载完成后分享到微信
 */
class ThumbLoadCallback implements ImageCallback {

    final ShareItemClickListener owner;

    int scene;

    // 分享的title
    String title;
    // 分享的描述信息
    String description;
    // 分享的连接
    String url;
    // 分享的图片
    String imageUrl;

    /**
     * 创建图片加载回调接口
     *
     * @param owner       点击监听
     * @param scene       分享类型
     * @param title       分享的title
     * @param description 分享的描述
     * @param url         分享的链接
     * @param imageUrl    图片的地址
     */
    public ThumbLoadCallback(ShareItemClickListener owner, int scene, String title, String description, String url, String imageUrl) {
        this.owner = owner;
        this.scene = scene;
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(owner.owner.resources, R.drawable.ic_launcher);
        }
        owner.shareWeChatWebpage(title, description, url, scene, bitmap);
    }


}
