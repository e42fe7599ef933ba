/*
 * Handles the result of revoking a Weibo authorization. On success it clears the stored token,
 * puts a fresh AuthInfo and SsoHandler into ShareManager's static fields, and starts authorization
 * again with the given callback. On an exception nothing happens, so no new authorization starts.
 */
package com.ku0571.hdhx.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 微博用户回收授权结果回调
 */
final class RevokeListener implements RequestListener {
    final Context context;
    final WeiboAuthCallback callback;

    RevokeListener(Context context, WeiboAuthCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onComplete(String response) {
        // 清空保存的 token
        ShareAuth.clearToken(context);

        // 重新根据授权信息重定向，实现重新授权的流程
        ShareManager.authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY",
                "http://www.redirect.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // context must be an Activity for this cast; keeping the handler in ShareManager lets
        // handleSsoResult pass the activity result back to it.
        ShareManager.ssoHandler = new SsoHandler((Activity) context, ShareManager.authInfo);
        ShareManager.ssoHandler.authorize(callback);
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }
}
