/*
 * Captures a SwitchButton and a target checked state, so the setChecked call can be posted and
 * applied later.
 */
package com.ku0571.hdhx.kukit;

class SetCheckedRunnable implements Runnable {

    final SwitchButton button;
    final boolean checked;

    SetCheckedRunnable(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }
}
