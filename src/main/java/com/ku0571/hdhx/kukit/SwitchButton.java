package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.ku0571.hdhx.R;

/**
 * 滑动开关
 * A round thumb on a track. A tap, or a drag that ends past the middle, slides the thumb across;
 * the checked state (and the OnCheckedChangeListener) changes once the thumb has arrived.
 */
public class SwitchButton extends CompoundButton {
	// thumb travel per second, as a share of the whole way
	private static final float VELOCITY = 5f;

	private Drawable track;
	private Drawable thumb;
	// thumb position: 0 = off (left), 1 = on (right)
	private float offset;
	private float velocity;
	boolean animating;
	private float firstDownX;
	private float firstDownY;
	private float initOffset;
	private int touchSlop;
	private int clickTimeout;
	private ClickRunnable clickRunnable;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		track = getResources().getDrawable(R.drawable.switch_track);
		thumb = getResources().getDrawable(R.drawable.switch_thumb);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		offset = checked ? 1 : 0;
		invalidate();
	}

	@Override
	public boolean performClick() {
		slideTo(!isChecked());
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] state = getDrawableState();
		track.setState(state);
		track.setBounds(0, 0, getWidth(), getHeight());
		track.draw(canvas);
		// The thumb is as wide as the switch is high.
		int left = (int) (offset * (getWidth() - getHeight()));
		thumb.setState(state);
		thumb.setBounds(left, 0, left + getHeight(), getHeight());
		thumb.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The parent must not take the drag away.
			ViewParent parent = getParent();
			if (parent != null)
				parent.requestDisallowInterceptTouchEvent(true);
			firstDownX = x;
			firstDownY = y;
			initOffset = isChecked() ? 1 : 0;
			setPressed(true);
			break;
		case MotionEvent.ACTION_MOVE:
			int way = getWidth() - getHeight();
			if (way > 0)
				offset = Math.max(0, Math.min(1, initOffset + (x - firstDownX) / way));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setPressed(false);
			long time = event.getEventTime() - event.getDownTime();
			if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(x - firstDownX) < touchSlop
					&& Math.abs(y - firstDownY) < touchSlop && time < clickTimeout) {
				if (clickRunnable == null)
					clickRunnable = new ClickRunnable(this);
				if (!post(clickRunnable))
					performClick();
			} else {
				slideTo(offset > 0.5f);
			}
			break;
		default:
			break;
		}
		invalidate();
		return isEnabled();
	}

	private void slideTo(boolean on) {
		animating = true;
		velocity = on ? VELOCITY : -VELOCITY;
		new RepeatRunnable(this).run();
	}

	/**
	 * Moves the thumb one frame; at either end the animation stops and the switch takes that state.
	 */
	void animateStep() {
		offset += velocity * AnimationScheduler.FRAME_DURATION / 1000;
		if (offset >= 1) {
			animating = false;
			offset = 1;
			postDelayed(new SetCheckedRunnable(this, true), 10);
		} else if (offset <= 0) {
			animating = false;
			offset = 0;
			postDelayed(new SetCheckedRunnable(this, false), 10);
		}
		invalidate();
	}
}
