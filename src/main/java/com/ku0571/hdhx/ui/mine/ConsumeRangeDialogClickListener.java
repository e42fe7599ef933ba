/*
 * Opens the range picker for ConsumeRecord, building it the first time and reusing it afterwards.
 * The dialog is kept in consumeRecord.loadingDialog, which both option listeners dismiss after a
 * choice. Because the same instance is reused, the check icons set by the options persist between
 * openings.
 */
package com.ku0571.hdhx.ui.mine;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

class ConsumeRangeDialogClickListener implements View.OnClickListener{

	final ConsumeRecord consumeRecord;


	public ConsumeRangeDialogClickListener(ConsumeRecord consumeRecord) {
		super();
		this.consumeRecord = consumeRecord;
	}

	@Override
	public void onClick(View v) {
		if (consumeRecord.loadingDialog == null){
			consumeRecord.loadingDialog = new Dialog(consumeRecord, R.style.Dialog_style);
			consumeRecord.loadingDialog.setCanceledOnTouchOutside(true);
			Window window = consumeRecord.loadingDialog.getWindow();
			window.setGravity(Gravity.TOP);
			WindowManager.LayoutParams lp = window.getAttributes();
			// The dialog is anchored at the top of the window and pushed down by currentTab pixels
			// as its y offset.
			lp.y = consumeRecord.currentTab;
			window.setAttributes(lp);
			View view = View.inflate(consumeRecord, R.layout.title_dialog_view, null);
			TextView choiceOne = (TextView) view.findViewById(R.id.thryue);
			TextView choiceTwo = (TextView) view.findViewById(R.id.thryueago);
			choiceOne.setOnClickListener(new ConsumeRangeCurrentListener(this, choiceOne, choiceTwo));
			choiceTwo.setOnClickListener(new ConsumeRangeAgoListener(this, choiceTwo, choiceOne));
			// setContentView runs after show, with a width equal to the screen width so the
			// content spans the full screen.
			consumeRecord.loadingDialog.show();
			consumeRecord.loadingDialog.setContentView(view, new RelativeLayout.LayoutParams(
					KuLifeApplication.getInstance().getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT));
		}else{
			consumeRecord.loadingDialog.show();
		}
	}
}
