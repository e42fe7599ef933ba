/*
 * Handles the version-check reply. When "ret" is 1 and the server's version_name without dots
 * exceeds the installed versionCode, it shows the update dialog and saves the "link" value as the
 * "apk" preference.
 */
package com.ku0571.hdhx;

import com.android.volley.Response;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.util.PreferenceUtils;

import org.json.JSONObject;

/**检查版本信息callback*/
class UpdateCheckListener implements Response.Listener<String> {
	
	final MainActivity activity;
	
	UpdateCheckListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		handleVersionResponse(response);
	}
	
	public void handleVersionResponse(String response){
		try {
			JSONObject json = new JSONObject(response);
			if(json.getInt("ret") == 1){
				JSONObject data = json.getJSONObject("data");
				// For example, installed "1.2.0" becomes 120 and server "1.3.0" becomes 130; since
				// 120 < 130, the dialog shows. A missing key, a non-JSON body or a non-numeric
				// version falls into the catch, and no dialog appears.
				if(activity.versionCode<Integer.parseInt(data.getString("version_name").replaceAll("\\.", ""))){
					activity.showUpdateDialog(data.getString("content"));
					PreferenceUtils.putPreference(KuLifeApplication.getInstance(),"user", "apk", data.getString("link"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
