/*
 * Receives the Weibo client's reply after a share, shows a toast for success, cancel or failure,
 * and finishes. A reply arrives in the launch intent in onCreate, or in onNewIntent when the
 * activity is reused. Both are passed to the shared Weibo API, which calls onResponse. Page and
 * session timing go to analytics under the page name WBRA in onResume and onPause.
 */
package com.ku0571.hdhx.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ku0571.hdhx.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 微博分享回调界面
 */
public class WBResponseActivity extends Activity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 接收微博客户端返回的数据，结果回调到 onResponse
        ShareManager.getWeiboApi(this).handleWeiboResponse(getIntent(), this);

        // Reports an app start to the push agent each time the activity is created.
        PushAgent.getInstance(this).onAppStart();
    }

    /**
     * 从当前应用唤起微博并进行分享后，返回到当前应用时，接收微博客户端返回的数据。
     *
     * @param intent    {@link Intent}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest reply.
        setIntent(intent);
        ShareManager.getWeiboApi(this).handleWeiboResponse(intent, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WBRA");
        MobclickAgent.onPause(this);
    }

    /**
     * 处理微博分享结果
     *
     * @param baseResp {@link BaseResponse}
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes other than 0, 1 and 2 show no toast, but the activity still finishes.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, R.string.share_canceled, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the page time is measured while the activity is
        // visible.
        MobclickAgent.onPageStart("WBRA");
        MobclickAgent.onResume(this);
    }
}
