package com.ku0571.hdhx.share;

import android.content.Context;

import com.ku0571.hdhx.util.PreferenceUtils;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权 token（preferences "weibo"）
 */
public class ShareAuth {

    private static final String PREF_NAME = "weibo";

    /**
     * 保存 token 与过期时间
     */
    public static void writeToken(Context context, Oauth2AccessToken token) {
        PreferenceUtils.putPreference(context, PREF_NAME, "access_token", token.getToken());
        PreferenceUtils.putPreference(context, PREF_NAME, "expires_time", String.valueOf(token.getExpiresTime()));
    }

    /**
     * 读取保存的 token；没有保存时返回空 token（isSessionValid() 为 false），从不返回 null
     */
    public static Oauth2AccessToken readToken(Context context) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(PreferenceUtils.getPreference(context, PREF_NAME, "access_token"));
        String expiresTime = PreferenceUtils.getPreference(context, PREF_NAME, "expires_time");
        token.setExpiresTime("".equals(expiresTime) ? 0 : Long.parseLong(expiresTime));
        return token;
    }

    /**
     * 清空保存的 token
     */
    public static void clearToken(Context context) {
        PreferenceUtils.putPreference(context, PREF_NAME, "access_token", "");
        PreferenceUtils.putPreference(context, PREF_NAME, "expires_time", "");
    }
}
