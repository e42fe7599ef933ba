/*
 * Handles the server reply to a favorite deletion by dismissing the loading dialog and removing
 * the row from the favorite-shop adapter.
 */
package com.ku0571.hdhx.adapter;

import com.android.volley.Response;
import com.ku0571.hdhx.ui.mine.MyFavor;
import com.ku0571.hdhx.util.LoadingDialog;
import com.ku0571.hdhx.util.ToastUtils;

import org.json.JSONObject;

class FavorDeleteResponseListener2 implements Response.Listener {
	final FavorDeleteListener parent;

	FavorDeleteResponseListener2(FavorDeleteListener parent) {
		this.parent = parent;
	}

	public void onResponse(String response) {
        LoadingDialog.dismiss();
		try {
            JSONObject jsonObject=new JSONObject(response);
            int ret=jsonObject.getInt("ret");
            // ret 1 means success. The row is removed by index through the int overload of
            // List.remove, the list redraws, and if the list is now empty the MyFavor host
            // refreshes its selected tab.
            if(ret ==1){
				this.parent.adapter.items.remove(this.parent.position);
				this.parent.adapter.notifyDataSetChanged();
                if(parent.adapter.items.size()==0){
                    ((MyFavor)parent.adapter.context).showSelectedTab();
                }
                return;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Any other ret, or a parse failure, shows a toast saying the favorite does not exist and
        // still drops the row.
        ToastUtils.showToast("收藏不存在");
        this.parent.adapter.items.remove(this.parent.position);
        this.parent.adapter.notifyDataSetChanged();
	}

	@Override
	public void onResponse(Object response) {
		onResponse((String) response);
	}
}
