/*
 * Keeps the picture browser's page counter and caption in step with the ViewPager. Only page
 * selection is handled; both scroll callbacks do nothing.
 */
package com.ku0571.hdhx.ui.discount;

import android.support.v4.view.ViewPager;

class PictureBrowserPageListener implements ViewPager.OnPageChangeListener {
    final PictureBrowser browser;

    PictureBrowserPageListener(PictureBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Called when a page is selected: updates the page counter and caption
    @Override
    public void onPageSelected(int position) {
        // Position is zero-based, so the counter adds one: position 2 of 5 pictures reads 3/5.
        browser.pageNumberView.setText(String.valueOf(position + 1) + "/" + String.valueOf(browser.pictureCount));
        // The caption is the entry at the same index in pictures, cast to CharSequence.
        browser.noteView.setText((CharSequence) browser.pictures.get(position));
    }
}
