/*
 * Frame loop for the SwitchButton animation; it stops rescheduling itself as soon as animating is
 * false, so clearing that flag ends the loop.
 */
package com.ku0571.hdhx.kukit;

/**
 * 动画进行中时逐帧推进并重新调度自身
 */
final class RepeatRunnable implements Runnable {

    final SwitchButton button;

    RepeatRunnable(SwitchButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        if (this.button.animating) {
            this.button.animateStep();
            AnimationScheduler.schedule(this);
        }
    }
}
