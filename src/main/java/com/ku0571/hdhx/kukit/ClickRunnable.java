/*
 * Wraps a SwitchButton click in a Runnable so it can be posted and run later.
 */
package com.ku0571.hdhx.kukit;

final class ClickRunnable implements Runnable {
    final SwitchButton button;

    ClickRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        button.performClick();
    }
}
