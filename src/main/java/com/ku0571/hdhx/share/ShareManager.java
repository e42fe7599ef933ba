/*
 * Static entry point for sharing to Weibo and WeChat and for the Weibo auth flow. SDK clients live
 * in static fields; getWeiboApi, getWxApi and getTencent create them once, while
 * isShareAppAvailable(1) recreates the Weibo client on every call. checkWeiboAuth reads the saved
 * token and either runs one of two callbacks or revokes the token and reauthorizes through
 * RevokeListener. The share methods use weiboApi or wxApi directly, so an earlier call must have
 * set those fields.
 */
package com.ku0571.hdhx.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;

public class ShareManager {

    /**
     * 支持微博 SDK
     */
    private static IWeiboShareAPI weiboApi = null;

    /**
     * Lazy: the context is used only on the first call.
     */
    public static IWeiboShareAPI getWeiboApi(Context context) {
        if (weiboApi == null) {
            weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        }
        return weiboApi;
    }

    /**
     * Set by RevokeListener when reauthorizing; null until then.
     */
    static SsoHandler ssoHandler;
    static AuthInfo authInfo;
    
    /**
     * Passes an activity result to the pending SSO handler; ignored when no reauthorization has
     * started.
     */
    public static void handleSsoResult(int requestCode, int resultCode, Intent data) {
    	if (ssoHandler != null) {
    		ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    	}
    }

    /**
     * Token last read by checkWeiboAuth.
     */
    private static Oauth2AccessToken accessToken;

    public static void checkWeiboAuth(final Context context, final Runnable validAuth,
                                      final Runnable invalidAuth, final WeiboAuthCallback weiboAuthCallback) {
        accessToken = ShareAuth.readToken(context);
        // With a valid session, validAuth runs only if the Weibo app is installed, and invalidAuth
        // runs otherwise.
        if (accessToken.isSessionValid()) {
            // 检查微博是否可用
            if (isShareAppAvailable(context, 1)) {
                validAuth.run();
            } else {
                invalidAuth.run();
            }
        } else {
            // 回收授权后重新授权
            WeiboParameters params = new WeiboParameters("YOUR_WEIBO_APP_KEY");
            params.put("access_token", accessToken.getToken());
            new AsyncWeiboRunner(context).requestAsync(//
                    "https://api.weibo.com/oauth2/revokeoauth2", params, "POST", new RevokeListener(context, weiboAuthCallback));
        }
    }

    /**
     * pic must be a BitmapDrawable and context an Activity; the text and the bitmap go out in one
     * multi-message.
     */
    public static void shareToWeibo(Context context, String text, Drawable pic) {
        WeiboMultiMessage message = new WeiboMultiMessage();

        TextObject textObject = new TextObject();
        textObject.text = text;
        message.textObject = textObject;

        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(((BitmapDrawable) (pic)).getBitmap());
        message.imageObject = imageObject;

        SendMultiMessageToWeiboRequest req = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.multiMessage = message;

        weiboApi.sendRequest((Activity)context, req);
    }

    /**
     * 微信
     */
    private static IWXAPI wxApi;
    private static Tencent tencent;

    /**
     * Shares a webpage link with a title, an optional description and a compressed thumbnail to
     * the WeChat timeline.
     */
    public static void shareToWxTimeline(String title, Drawable pic, String description, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        if (description != null) {
            msg.description = description;
        }
        Bitmap thumb = ((BitmapDrawable) (pic)).getBitmap();
        msg.thumbData = compressThumb(thumb, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Same as the timeline share but sent to a chat session; the description is assigned even when
     * it is null.
     */
    public static void shareToWxFriend(String title, String description, String url, Drawable pic) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = ((BitmapDrawable) (pic)).getBitmap();
        msg.thumbData = compressThumb(thumb, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * @param target 1 - 微博， 2 - 微信， 3 - 微信朋友圈
     */
    public static boolean isShareAppAvailable(Context context, int target) {
    	// Targets other than 1, 2 and 3 return false.
    	boolean available = false;
    	switch (target) {
    	case 1:
    		// Recreated and registered on every check, which replaces any client made by
    		// getWeiboApi.
    		weiboApi = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
    		weiboApi.registerApp();
    		available = weiboApi.isWeiboAppInstalled();
    		break;
    	case 2:
    		if (wxApi == null) {
    			wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
    		}
    		available = wxApi.isWXAppInstalled();
    		break;
    	case 3:
    		if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            }
            // Target 3 checks the installed app's supported API level instead of only whether it
            // is installed.
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            // 支持朋友圈的最低版本
            if (wxSdkVersion >= 553779201) {
            	available = true;
            }
    		break;
    	default:
    		break;
    	}
        return available;
    }

    /**
     * 压缩略缩图
     *
     * @param recycle 是否回收大图 bitmap
     */
    private static byte[] compressThumb(Bitmap bmp, boolean recycle) {
        // Shrinks the JPEG until its size in whole KB is at most 30; with integer division 31,743
        // bytes gives 30 and passes, while 31,744 gives 31 and is compressed again.
        int quality = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > 30) {
            baos.reset();
            // Each pass recompresses the original bitmap at the current quality, then lowers the
            // quality by 10 for the next pass.
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        byte[] bytes = baos.toByteArray();

        // With recycle true the source bitmap is freed, so callers must not draw it afterwards;
        // both callers here pass false.
        if (recycle) {
            bmp.recycle();
        }
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private static boolean initialized = false;

    /**
     * Lazily created; shared with isShareAppAvailable and the WeChat share methods.
     */
    public static IWXAPI getWxApi(Context context) {
    	if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        }
        return wxApi;
    }

    public static Tencent getTencent(Context context) {
        if (tencent == null) {
            // Created once, with the context from the first call.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        return tencent;
    }
}
