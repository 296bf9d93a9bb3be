package com.garravel.quitsmoking.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a picture or a web page to a WeChat chat or to Moments. WeChat reports the result to
 * WXEntryActivity.
 */
public class WxShareAndLoginUtils {

    // 微信好友
    public static final int WECHAT_FRIEND = 0;
    // 朋友圈
    public static final int WECHAT_MOMENT = 1;

    // The same AppID placeholder LoginActivity and WXEntryActivity pass to WXAPIFactory.
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 缩略图宽度，微信要求缩略图数据不超过 64KB
    private static final int THUMB_SIZE = 150;

    /**
     * Sends the bitmap itself, with a scaled-down copy as its thumbnail.
     */
    public static void WxBitmapShare(Context context, Bitmap bitmap, int flag) {
        IWXAPI api = getWXAPI(context);
        if (api == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth());
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true));
        send(api, "img", msg, flag);
    }

    /**
     * Sends a link card; a null thumb sends the card without a picture.
     */
    public static void WxUrlShare(Context context, String url, String title, String desc, Bitmap thumb, int flag) {
        IWXAPI api = getWXAPI(context);
        if (api == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        send(api, "webpage", msg, flag);
    }

    /**
     * Null, after the toast LoginActivity also shows, when WeChat is not installed.
     */
    private static IWXAPI getWXAPI(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong("您的设备未安装微信客户端");
            return null;
        }
        api.registerApp(APP_ID);
        return api;
    }

    private static void send(IWXAPI api, String type, WXMediaMessage msg, int flag) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = flag == WECHAT_MOMENT ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
