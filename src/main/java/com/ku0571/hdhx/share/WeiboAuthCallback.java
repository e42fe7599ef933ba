/*
 * Authorization listener for Weibo. On completion it parses the token from the returned bundle
 * and, if the session is valid, saves it and runs the optional follow-up Runnable. Cancel, an
 * invalid token and an exception each show a short toast and skip the follow-up.
 */
package com.ku0571.hdhx.share;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuthCallback implements WeiboAuthListener {
    private Context context;
    private Runnable callback;
    /**
     * Token parsed by the last completed authorization.
     */
    private Oauth2AccessToken token;

    public WeiboAuthCallback(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        Toast.makeText(KuLifeApplication.getInstance(), "取消授权", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 token
        token = Oauth2AccessToken.parseAccessToken(values);
        // An invalid session is not saved, so the old stored token stays as it was.
        if (token.isSessionValid()) {
            // 保存 token
            ShareAuth.writeToken(context, token);
            // callback may be null; then the token is only saved.
            if (callback != null) {
                callback.run();
            }
        } else {
            Toast.makeText(KuLifeApplication.getInstance(),
                    "授权失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        // Exceptions show the same message as an invalid token, so the user cannot tell the two
        // cases apart.
        Toast.makeText(KuLifeApplication.getInstance(),
                "授权失败", Toast.LENGTH_SHORT).show();
    }
}
