/*
 * Runs one layout pass over ArMarkerView.visibleViews on the UI thread, moving each marker to posX
 * and to posY + yOffset. Markers already placed (yOffset not 0) keep their offset. Unplaced ones
 * start at defaultYOffset, are lifted by stackOverlapping until clear of placed markers, and have
 * their offscreen flag updated.
 */
package com.ku0571.hdhx.arview;

final class MarkerLayoutRunnable implements Runnable {
    MarkerLayoutRunnable() {
    }
    public void run() {
        int length = ArMarkerView.visibleViews.size();

        for(int i = 0; i < length; i++) {

            ((ArMarkerView) ArMarkerView.visibleViews.get(i)).setTranslationX(((ArMarkerView) ArMarkerView.visibleViews.get(i)).posX);
            if(((ArMarkerView) ArMarkerView.visibleViews.get(i)).yOffset != 0) {
                ((ArMarkerView) ArMarkerView.visibleViews.get(i)).setTranslationY(((ArMarkerView) ArMarkerView.visibleViews.get(i)).posY + ((ArMarkerView) ArMarkerView.visibleViews.get(i)).yOffset);
            }
            else {
                ((ArMarkerView) ArMarkerView.visibleViews.get(i)).yOffset = ArMarkerView.defaultYOffset;
                ArMarkerView.stackOverlapping(ArMarkerView.visibleViews, (ArMarkerView) ArMarkerView.visibleViews.get(i), i, length);
                float total = ((ArMarkerView) ArMarkerView.visibleViews.get(i)).posY + ((ArMarkerView) ArMarkerView.visibleViews.get(i)).yOffset;
                // The label counts as offscreen when its bottom is above the screen top. Example:
                // posY 100, yOffset -300 and height 60 give 60 + (-200) = -140, which is below 0.
                if((((ArMarkerView) ArMarkerView.visibleViews.get(i)).viewHeight + total < 0)) {
                    ((ArMarkerView) ArMarkerView.visibleViews.get(i)).offscreen = true;
                }
                else {
                    ((ArMarkerView) ArMarkerView.visibleViews.get(i)).offscreen = false;
                }
                ((ArMarkerView) ArMarkerView.visibleViews.get(i)).setTranslationY(((ArMarkerView) ArMarkerView.visibleViews.get(i)).posY + ((ArMarkerView) ArMarkerView.visibleViews.get(i)).yOffset);
            }
        }
    }
}
