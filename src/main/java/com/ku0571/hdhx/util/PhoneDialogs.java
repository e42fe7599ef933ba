/*
 * Builds the content view for a phone-picker dialog: one tappable row per number in a
 * pipe-separated string, then a cancel row. Number rows dial through DialPhoneClickListener and
 * the cancel row closes through DismissClickListener, so the caller passes the same Dialog that
 * will show the returned view. A separate helper picks the first number out of the same format.
 */
package com.ku0571.hdhx.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;

public class PhoneDialogs {
	public static View buildPhoneDialogView(final Context context, final String phones, final Dialog dialog) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// A zero ARGB value, so the container is fully transparent and only the row backgrounds
		// show.
		linearLayout.setBackgroundColor(0x0000000);
		linearLayout.setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// split takes a regex, so the pipe is escaped; "a|b" gives two rows, and phones must be
		// non-null.
		String[] phoneArray = phones.split("\\|");
		for (int i = 0; i < phoneArray.length; i++) {
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// 15 density-independent pixels in pixels, e.g. density 2.0 gives 30; with no bottom
			// margin, rows are spaced by the next row's top margin.
			int margin = (int) (KuLifeApplication.getInstance().getDensity() * 15f);
			layoutParams.setMargins(margin, margin, margin, 0);
			textView.setLayoutParams(layoutParams);
			textView.setBackgroundResource(R.drawable.rectbound_bg);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(margin, margin, margin, margin);
			textView.setTextSize(14f);
			textView.setTextColor(context.getResources().getColor(R.color.black));
			textView.setTypeface(Typeface.MONOSPACE);
			textView.setText(phoneArray[i]);
			// The tag carries the number that DialPhoneClickListener reads on tap.
			textView.setTag(phoneArray[i]);
			textView.setOnClickListener(new DialPhoneClickListener(dialog, context));
			linearLayout.addView(textView);
		}
		TextView cancelTextView = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int cancelMargin = (int) (KuLifeApplication.getInstance().getDensity() * 15f);
		// Unlike the number rows, the cancel row also gets a bottom margin.
		layoutParams.setMargins(cancelMargin, cancelMargin, cancelMargin, cancelMargin);
		cancelTextView.setLayoutParams(layoutParams);
		cancelTextView.setBackgroundResource(R.drawable.rectbound_bg);
		cancelTextView.setGravity(Gravity.CENTER);
		cancelTextView.setPadding(cancelMargin, cancelMargin, cancelMargin, cancelMargin);
		cancelTextView.setTextSize(14f);
		cancelTextView.setTextColor(context.getResources().getColor(R.color.black));
		cancelTextView.setTypeface(Typeface.MONOSPACE);
		cancelTextView.setText(R.string.cancel_txt);
		cancelTextView.setOnClickListener(new DismissClickListener(dialog));
		linearLayout.addView(cancelTextView);
		return linearLayout;
	}

	/**
	 * Returns a fixed placeholder message for null or empty input, the text before the first pipe
	 * when there is one ("a|b" gives "a"), or the input unchanged.
	 */
	public static String firstPhoneNumber(String phones) {
		if (phones == null || "".equals(phones)) {
			phones = "暂时无法获取商家电话";
		} else {
			if (phones.contains("|")) {
				phones = phones.substring(0, phones.indexOf("|"));
			}
		}
		return phones;
	}
}
