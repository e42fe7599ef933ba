/*
 * Builds a RelativeLayout that stacks a frame image under a copy of a second drawable, cropped
 * from the left to a fraction of its width.
 */
package com.ku0571.hdhx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ImageViewBuilder {

    public static View buildImageLayout(Context mContext, int frameResId, int imageResId, float imgWidthScale) {
        RelativeLayout r = new RelativeLayout(mContext);
        ImageView frameIv = new ImageView(mContext);
        frameIv.setImageResource(frameResId);
        r.addView(frameIv);
        ImageView iv = new ImageView(mContext);
        Bitmap ori = BitmapFactory.decodeResource(mContext.getResources(), imageResId);
        // The cropped width must be at least 1 and at most the source width: 0.5 on a 200 px image
        // keeps the left 100 px, while 0 px or more than the source width throws
        // IllegalArgumentException.
        Bitmap resized = Bitmap.createBitmap(ori, 0, 0, (int) (ori.getWidth() * imgWidthScale), ori.getHeight(), null, false);
        iv.setImageBitmap(resized);
        r.addView(iv);
        ori.recycle();
        return r;
    }

}
