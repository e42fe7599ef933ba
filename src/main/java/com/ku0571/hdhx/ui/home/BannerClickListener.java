/*
 * Handles a tap on the single banner image by reading the first entry of the fragment's
 * bannerList. If that entry has a target, a "kuyou" URI is routed in-app and any other target
 * opens BannerActivity.
 */
package com.ku0571.hdhx.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ku0571.hdhx.model.Banner;
import com.ku0571.hdhx.util.UriRouter;

import java.io.Serializable;

class BannerClickListener implements View.OnClickListener {
    final BannerResponseListener responseListener;

    BannerClickListener(BannerResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void onClick(View view) {
        // Only the first banner is read, and a null target makes the tap do nothing.
        if(((Banner)this.responseListener.fragment.bannerList.get(0)).getTarget() != null) {
            Uri uri = Uri.parse(((Banner)this.responseListener.fragment.bannerList.get(0)).getTarget());
            if("kuyou".equals(uri.getScheme())) {
                UriRouter.routeUri(uri, this.responseListener.fragment.getActivity(), ((Banner)this.responseListener.fragment.bannerList.get(0)).getTitle());
            } else {
                // Any scheme other than "kuyou" lands here, and BannerActivity receives the whole
                // Banner as the serializable "banner" extra.
                Intent intent = new Intent(this.responseListener.fragment.getActivity(), BannerActivity.class);
                intent.putExtra("banner", (Serializable)this.responseListener.fragment.bannerList.get(0));
                this.responseListener.fragment.startActivity(intent);
            }
        }

    }
}
