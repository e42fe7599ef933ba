/*
 * A plain View that draws one thick, half-transparent line between a start point and an end point,
 * but only once drawing has been switched on.
 */
package com.norlevia.ui.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.ku0571.hdhx.application.KuLifeApplication;

public class ShopLineView extends View {
    private Paint paint = new Paint();
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Off by default, so nothing is drawn until setDrawLine(true) is called.
     */
    private boolean drawLine;

    public ShopLineView(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Alpha 127 out of 255 makes the line about half transparent.
        paint.setARGB(127, 0, 71, 38);
        // Width is 20 scaled by the screen density, for example 40 px at density 2.
        paint.setStrokeWidth(20 * KuLifeApplication.getInstance().getDensity());
    }

    /**
     * Only stores the point; the redraw comes from setEndPoint or setDrawLine, so set the start
     * first.
     */
    public void setStartPoint(float startX, float startY) {
        this.startX = startX;
        this.startY = startY;
    }

    public void setEndPoint(float endX, float endY) {
        this.endX = endX;
        this.endY = endY;
        // postInvalidate also works when called off the UI thread.
        this.postInvalidate();
    }

    public float getxEnd() {
        return endX;
    }

    public float getxStart() {
        return startX;
    }

    public float getyEnd() {
        return endY;
    }

    public float getyStart() {
        return startY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLine)
            canvas.drawLine(startX, startY, endX, endY, paint);
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
        this.postInvalidate();
    }
}
