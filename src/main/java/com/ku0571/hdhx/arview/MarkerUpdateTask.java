/*
 * Attaches or detaches one marker on the UI thread, depending on whether its label at x, y +
 * yOffset intersects the screen. container, childView and visibleViews are kept in step.
 */
package com.ku0571.hdhx.arview;

final class MarkerUpdateTask implements Runnable {
    MarkerUpdateTask(ArMarkerView marker, float x, float y) {
        this.marker = marker;
        this.x = x;
        this.y = y;
    }
    final ArMarkerView marker;
    final float x;
    final float y;
    public void run() {
        // A label is off screen when it lies entirely left, right, above or below. With
        // screenWidth 1080 and viewWidth 200, x = -250 is off (right edge at -50) and x = -150 is
        // on.
        if(! ((x+marker.viewWidth < 0 || x > ArMarkerView.screenWidth) || (y+marker.yOffset+marker.viewHeight < 0 || y+marker.yOffset > ArMarkerView.screenHeight))) {
            if(! marker.childView && ! marker.shouldRemove) {
                ArMarkerView.container.addView(marker);
                marker.childView = true;
                ArMarkerView.visibleViews.add(marker);
            }
            else if(marker.childView && marker.shouldRemove) {
                ArMarkerView.container.removeView(marker);
                marker.childView = false;
                ArMarkerView.visibleViews.remove(marker);
            }
        }
        else {
            if(marker.childView) {
                ArMarkerView.container.removeView(marker);
                marker.childView = false;
                ArMarkerView.visibleViews.remove(marker);
            }
        }
    }
}
