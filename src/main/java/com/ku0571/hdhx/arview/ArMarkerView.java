/*
 * Draws an AR marker as a two-part label and manages a shared set of such markers on one
 * container. The name sits in a white box with rounded top corners, above the distance in an
 * accent-colored box with rounded bottom corners. setPosition stores a screen point and posts a
 * MarkerUpdateTask that attaches or detaches the marker. runOnMainThread posts a
 * MarkerLayoutRunnable that moves every attached marker and lifts overlapping ones through
 * overlaps and stackOverlapping. Screen size, container, visibleViews and defaultYOffset are
 * static and shared by all markers. So setScreenSize and setRelativeLayout must run before the
 * first setPosition, and setName and setDistance before the first draw.
 */
package com.ku0571.hdhx.arview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

import com.ku0571.hdhx.application.KuLifeApplication;

import java.util.ArrayList;
import java.util.List;

public class ArMarkerView extends View {

    public static float screenHeight;
    public static float screenWidth;
    /**
     * Markers currently attached to container, in attach order. MarkerUpdateTask adds and removes
     * entries and MarkerLayoutRunnable walks them, both on the UI thread through runOnUiThread.
     */
    public static List visibleViews = new ArrayList();
    public static float defaultYOffset = 500;
    static RelativeLayout container;
    private Context context;
    float viewHeight;
    /**
     * Corner radii as x,y pairs in Path.addRoundRect order (top-left, top-right, bottom-right,
     * bottom-left). The name box rounds its top corners by 12 px and the distance box its bottom
     * corners, so together they read as one rounded label.
     */
    float[] roundedTopRadii = new float[]{12,12,12,12,0,0,0,0};
    float[] roundedBottomRadii = new float[]{0,0,0,0,12,12,12,12};
    private double longitude;
    private double latitude;
    private float translationX;
    private float translationY;
    private float translationZ;
    private String name;
    private String distance;
    private float distanceNumber;
    float posX;
    float posY;
    float viewWidth;
    private float scale = 40.0f;
    /**
     * Vertical shift added to posY. A value of 0 means no layout pass has placed the marker yet,
     * which is why stacking skips markers whose yOffset is 0.
     */
    float yOffset = 0;

    private Path namePath;

    private Path distancePath;

    private Paint fillPaint;
    private Paint accentPaint;
    private Paint textPaint;
    private Paint subTextPaint;
    private float nameWidth;
    private float distanceWidth;
    private float nameOffsetX;

    private RectF nameRect;
    private RectF distanceRect;

    private float density;

    private double angle;

    boolean childView;
    /**
     * While set, the next MarkerUpdateTask detaches the marker even on screen and never attaches
     * it again.
     */
    boolean shouldRemove;
    /**
     * Set by the layout pass when the whole label lies above the screen top. setPosition then
     * resets yOffset to 0, so the next pass stacks the marker afresh.
     */
    boolean offscreen = false;
    private static double myLongitude;
    private static double myLatitude;

    public ArMarkerView(Context ctx) {
        super(ctx);
        // Application density divided by 1.5, so a density of 3.0 gives 2.0 and the 18 * density
        // text size becomes 36 px. Every label size scales by this factor.
        density = KuLifeApplication.getInstance().getDensity() / 1.5f;
        this.context = ctx;


        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(1);
        fillPaint.setStyle(Paint.Style.FILL);

        accentPaint = new Paint();
        accentPaint.setARGB(0xff,0x19,0xba,0x99);
        accentPaint.setAntiAlias(true);
        accentPaint.setStrokeWidth(1);
        accentPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(18 * density);

        subTextPaint = new Paint();
        subTextPaint.setColor(Color.WHITE);
        subTextPaint.setAntiAlias(true);
        subTextPaint.setStyle(Paint.Style.FILL);
        subTextPaint.setTextSize(18 * density);

        this.setBackgroundColor(Color.TRANSPARENT);
        this.setOnClickListener(new MarkerClickListener2(this,ctx));
    }

    public static void runOnMainThread(Context ctx) {
        ((Activity) ctx).runOnUiThread(new MarkerLayoutRunnable());
    }

    /**
     * Two labels overlap when the gap from the left one to the right one is less than the left
     * one's width and their placed tops (posY + yOffset) differ by less than first's height.
     * Example: x 100 with width 200 against x 250 gives a gap of 150, under 200; tops 600 and 620
     * differ by 20, under a height of 60, so they overlap.
     */
    private static boolean overlaps(ArMarkerView first, ArMarkerView second) {
        return (first.posX < second.posX &&
                second.posX - first.posX < first.viewWidth &&
                Math.abs(first.posY + first.yOffset - second.posY - second.yOffset) < first.viewHeight) ||
                (first.posX >= second.posX &&
                        first.posX - second.posX < second.viewWidth &&
                        Math.abs(first.posY + first.yOffset - second.posY - second.yOffset) < first.viewHeight);
    }

    public static void setScreenSize(float width, float height) {
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Lifts item by its own height for each placed marker (yOffset not 0, index not idx) that it
     * overlaps, and rescans all markers after every lift. The call ends only after a full pass
     * finds no overlap, so item finishes clear of every placed marker among the first length
     * entries.
     */
    static void stackOverlapping(List views, ArMarkerView item, int idx, int length) {
        for (int i = 0; i < length; i++) {
            if (idx != i) {
                if (((ArMarkerView) views.get(i)).yOffset != 0 && ArMarkerView.overlaps((ArMarkerView) views.get(i), item)) {
                    item.yOffset -= item.getViewHeight();
                    ArMarkerView.stackOverlapping(views, item, idx, length);
                }
            }
        }
    }

    public static double getMyLatitude() {
        return myLatitude;
    }

    public static double getMyLongitude() {
        return myLongitude;
    }

    public static void setRelativeLayout(RelativeLayout r) {
        container = r;
    }

    /**
     * posX and posY change on the caller's thread, but attaching or detaching happens later on the
     * UI thread with these x and y. context must be an Activity.
     */
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
        if (offscreen)
            yOffset = 0;
        ((Activity) context).runOnUiThread(new MarkerUpdateTask(this, x, y));
    }

    public double getAngle() {
        return angle;
    }

    public String getDistance() {
        return distance;
    }

    public float getDistanceNumber() {
        return distanceNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public float getScale() {
        return scale;
    }

    public float getTdx() {
        return translationX;
    }

    public float getTdy() {
        return translationY;
    }

    public float getTdz() {
        return translationZ;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    /**
     * Returns the stored position rather than View's left plus translation, so any code reading
     * getX or getY sees posX and posY.
     */
    @Override
    public float getX() {
        return posX;
    }

    @Override
    public float getY() {
        return posY;
    }


    @Override
    protected void onDraw(Canvas cs) {
        super.onDraw(cs);
        cs.drawPath(namePath, fillPaint);
        cs.drawPath(distancePath, accentPaint);
        cs.drawText(name, nameOffsetX + 10 * density, 20 * density, textPaint);

        // Centers the distance under the name: with nameWidth 100 and distanceWidth 40 it starts
        // at 30 plus the 10 * density padding.
        cs.drawText(distance, (nameWidth - distanceWidth) / 2 + 10 * density, 50 * density, subTextPaint);
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setDistance(String distance) {
        this.distance = distance;
        this.distanceWidth = subTextPaint.measureText(this.distance);
    }

    public void setDistanceNumber(float number) {
        this.distanceNumber = number;
    }

    public void setIsChildView(boolean childView) {
        this.childView = childView;
    }

    public void setName(String aName) {
        this.name = aName;
        nameWidth = textPaint.measureText(name);
        // Names narrower than 100 px are padded to 100 and centered, so a 60 px name gets a
        // nameOffsetX of 20.
        if (nameWidth < 100) {
            nameOffsetX = (100 - nameWidth) * 0.5f;
            nameWidth = 100;
        }

        namePath = new Path();
        nameRect = new RectF(0, 0, nameWidth + 20 * density, 30 * density);
        namePath.addRoundRect(nameRect, roundedTopRadii, Path.Direction.CW);

        distancePath = new Path();
        distanceRect = new RectF(0,30 * density,nameWidth + 20 * density,60 * density);
        distancePath.addRoundRect(distanceRect,roundedBottomRadii, Path.Direction.CW);

        setLayoutParams(new RelativeLayout.LayoutParams((int) (nameWidth + 20 * density), (int) (60 * density)));

        // Rewinding before re-adding leaves each path holding exactly one rounded rectangle.
        namePath.rewind();
        distancePath.rewind();
        namePath.addRoundRect(nameRect,roundedTopRadii,Path.Direction.CW);
        distancePath.addRoundRect(distanceRect,roundedBottomRadii, Path.Direction.CW);

        // These sizes drive the on-screen test in MarkerUpdateTask and the overlap checks.
        viewWidth = nameWidth + 20 * density;
        viewHeight = 60 * density;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShouldRemoved(boolean shouldRemoved) {
        this.shouldRemove = shouldRemoved;
    }

    public void setTdx(float tdx) {
        this.translationX = tdx;
    }

    public void setTdy(float tdy) {
        this.translationY = tdy;
    }

    public void setTdz(float tdz) {
        this.translationZ = tdz;
    }

    public void setYOffset(float height) {
        this.yOffset = height;
    }

}
