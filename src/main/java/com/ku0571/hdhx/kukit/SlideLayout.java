/*
 * Horizontal row that reveals a strip holderWidth pixels wide by scrolling its own contents left.
 * A caller feeds touch events into handleTouch. Touch down records the start offset and stops any
 * running snap. A move drags the offset within 0..holderWidth. Touch up snaps open or closed
 * through a Scroller, which computeScroll steps on each frame.
 */
package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ku0571.hdhx.R;

/**
 * 自定义侧滑删除控件
 */
public class SlideLayout extends LinearLayout {

    private android.content.Context context;

    /**
     * 内容Layout
     */
    private LinearLayout contentLayout;

    /**
     * Drives the animated snap; computeScroll applies its offsets.
     */
    private Scroller scroller;

    /**
     * 是否开启拉动
     */
    public static boolean opened = false;

    /**
     * 处理滑动的控件的宽度
     */
    private int holderWidth = 80;

    /**
     * 滑动的起始位置
     */
    private int startScrollX;

    /**
     * Receives state codes from handleTouch: 1 on touch down, 2 when the release snaps open, 0
     * when it snaps closed.
     */
    private SlideListener listener;

    // 滑动控制
    private int lastX = 0;
    /**
     * lastX and lastY hold the previous event's coordinates, so each move is measured against the
     * prior event and not against the touch-down point.
     */
    private int lastY = 0;

    public SlideLayout(Context context) {
        super(context);
        init();
    }

    /**
     * 平滑滚动
     */
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;

        // The duration is 3 ms per pixel, e.g. closing from 240 px takes 720 ms.
        scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        // The redraw calls computeScroll, which starts stepping the Scroller.
        invalidate();
    }

    private void init() {
        context = getContext();
        scroller = new Scroller(context);

        setOrientation(HORIZONTAL);
        // Merges slide_view_merge into this row; contentLayout and the delete text are then looked
        // up inside it.
        inflate(context, R.layout.slide_view_merge, this);

        contentLayout = (LinearLayout) findViewById(R.id.view_content);

        // holderWidth starts as 80 dip and is converted to pixels here, e.g. 240 px at density
        // 3.0.
        holderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, holderWidth, getResources()
                .getDisplayMetrics()));

        // opened is static, so this resets one flag shared by every SlideLayout.
        opened = false;

    }

    /**
     * 关闭
     */
    public void close() {
        // Nothing to animate when the offset is already 0.
        if (getScrollX() != 0) {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * 处理滑动事件
     */
    public void handleTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scrollX = getScrollX();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembering the offset at touch down lets ACTION_UP tell a drag that began
                // closed from one that began open.
                startScrollX = scrollX;
                // Stops a running snap so it does not fight the new drag.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                if (listener != null) {
                    listener.onSlideStateChanged(SlideLayout.this, 1);
                }

                break;

            case MotionEvent.ACTION_MOVE:
                int dx = x - lastX;
                int dy = y - lastY;
                // Worked case: dx=10 with dy=4 drags, since 10 >= 8; dx=10 with dy=6 does not,
                // since 10 < 12.
                boolean canDrag = Math.abs(dx) >= Math.abs(dy) * 2;// 防止一点点斜滑

                if (canDrag) {
                    // A finger moving left (dx < 0) raises scrollX and opens further; the result
                    // is clamped to 0..holderWidth.
                    int newScrollX = scrollX - dx;
                    if (dx != 0) {
                        if (newScrollX < 0) {
                            newScrollX = 0;
                        } else if (newScrollX > holderWidth) {
                            newScrollX = holderWidth;
                        }
                        scrollTo(newScrollX, 0);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                int destX = 0;
                // Opens only when the touch began fully closed and the row has moved; a touch that
                // began open, e.g. startScrollX=240, always snaps back to 0.
                if (scrollX > 0 && startScrollX == 0) {
                    destX = holderWidth;
                    opened = true;
                }

                smoothScrollTo(destX, 0);
                if (listener != null) {
                    listener.onSlideStateChanged(SlideLayout.this, destX != 0 ? 2 : 0);
                }

                break;
            default:
                break;
        }

        // Updated for every action, including down, so the first move is measured from the
        // touch-down point.
        lastX = x;
        lastY = y;
    }

    @Override
    public void computeScroll() {
        // Returns true while the snap runs; each step posts another redraw, which calls this again
        // until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    // 以下４个方法是对外暴露的接口=========================================================
    /**
     * 设置内容ｖｉｅｗ
     */
    public void setContentView(View view) {
        // Content goes into the inflated view_content container, not straight into this row.
        contentLayout.addView(view);
    }

    /**
     * 设置删除按钮文字
     */
    public void setDeleteButtonText(CharSequence text) {
        TextView btnDelete = (TextView) findViewById(R.id.delete);
        btnDelete.setText(text);
    }

    /**
     * 设置处理滑动的ｖｉｅｗ带的宽度ｄｉｐ
     */
    public void setHolderWidth(int width){
        // Takes dip and stores pixels; later drags and snaps use the new width.
        holderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources()
                .getDisplayMetrics()));
    }

    public void setOnSlideListener(SlideListener listener) {
        this.listener = listener;
    }

}
