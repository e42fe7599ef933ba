/*
 * Click handler that dismisses the fragment's dialog and then starts the Download service.
 */
package com.ku0571.hdhx.ui.more;

import android.content.Intent;
import android.view.View;

import com.ku0571.hdhx.service.Download;

class DownloadClickListener implements View.OnClickListener {
    
    final MoreFragment fragment;
    
    DownloadClickListener(MoreFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached, because getActivity() returns null otherwise.
        fragment.dialog.dismiss();
        // 启动下载Service
        fragment.getActivity().startService(new Intent(fragment.getActivity(), Download.class));
    }
}
