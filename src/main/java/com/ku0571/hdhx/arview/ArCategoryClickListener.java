/*
 * Click listener for one ArcMenu item built by ARActivity.buildArcMenu. It stops the renderer,
 * requests nearby places and sets the title to the item's name. It also writes the choice into
 * KuLifeApplication so that refreshCategory and other screens see the same selection.
 */
package com.ku0571.hdhx.arview;

import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;

import java.util.HashMap;

class ArCategoryClickListener implements View.OnClickListener {
    final ARActivity activity;
	final int[] ids;
	final int index;
	final String[] names;
	final HashMap categoryInfo;
	ArCategoryClickListener(final ARActivity activity, final int[] ids, final int index, final String[] names, final HashMap categoryInfo) {
		this.activity = activity;
        this.ids = ids;
		this.index = index;
		this.names = names;
		this.categoryInfo = categoryInfo;
	}

	@Override
	public void onClick(View view) {
		// Rendering is paused while the new list loads; onResume starts it again.
		if (this.activity.arRenderer != null) {
	        this.activity.arRenderer.stop();
	        this.activity.glSurfaceView.onPause();
		}
		// For the meishi group, "其他" requests parent 1 with "2,3,4,5,19" excluded.
		if (this.ids[index] == 0) // "其他": the parent category without the listed subcategories
			this.activity.requestNearby(Integer.parseInt((String) categoryInfo.get("parentCateId")), (String) categoryInfo.get("exclude"));
		else
			this.activity.requestNearby(this.ids[index], "");
		this.activity.titleView.setText(names[index]);
		
		// refresh parentCategory
		if (this.ids[index] == 0) {
			KuLifeApplication.getInstance().setCategoryName(null);
			KuLifeApplication.getInstance().setCategoryId(0);
			KuLifeApplication.getInstance().setParentCategoryName((String) categoryInfo.get("parentCateName"));
			KuLifeApplication.getInstance().setParentCategoryId(Integer.parseInt(((String) categoryInfo.get("parentCateId"))));
		} else {
			KuLifeApplication.getInstance().setCategoryName(names[index]);
			KuLifeApplication.getInstance().setCategoryId(this.ids[index]);
		}
	}
}
