/*
 * Gives list rows a sideways swipe while keeping normal vertical scrolling. On a press it looks up
 * the row's data item, picks its SlideLayout according to type, and from then on sends touch
 * events to that layout once a mainly horizontal drag has started. The static SlideLayout.opened
 * flag, shared by all lists, lets a tap collapse an open row instead of passing on as a click.
 */
package com.ku0571.hdhx.kukit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ku0571.hdhx.model.BankCard;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.model.Shop2;

public class ListViewCompat extends ListView {
	private boolean horizontalDrag = false;//表示是否已触发水平滑动
	private boolean moved = false;//表示是否手指滑动过
	private float downX = 0;//表示按下的x坐标
	private float downY = 0;//表示按下的y坐标
	private int touchSlop = 0;//表示临界值
	/**
	 * Stays set from the last press that hit a row; a press on empty space or with an unknown type
	 * does not clear it.
	 */
	private SlideLayout gestureHandler;//表示某一行的handler
	/**
	 * 1 means items are BankCard, 2 Product and 3 Shop2; getItemAtPosition is cast to that type,
	 * so it must match the adapter's items.
	 */
	private int type;

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	public ListViewCompat(Context context) {
		super(context);
		initTouchSlop(context);
	}

	private void initTouchSlop(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}

	public int getType() {
		return type;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float moveX = event.getX();
		float moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN://如果手指按下
			downX = moveX;//记录手指按下的x坐标
			downY = moveY;//记录y坐标
			int selectedIndex = pointToPosition((int) moveX, (int) moveY);//得到pointid，-1表示空白区域
			if(selectedIndex!=INVALID_POSITION){
				if(type==1){
					BankCard bank = (BankCard)getItemAtPosition(selectedIndex);
					if(bank!=null)	gestureHandler = bank.getBankInfo();
				}else if(type==2){
					Product product = (Product) getItemAtPosition(selectedIndex);
					if(product!=null)	gestureHandler = product.getState();
				}else if(type==3){
					Shop2 shop = (Shop2) getItemAtPosition(selectedIndex);
					if(shop!=null)	gestureHandler = shop.getExtra();
				}
			}
			if(gestureHandler!=null)	gestureHandler.handleTouch(event);//分发事件
			// The press goes both to the row layout and to the list, so the list can still start a
			// scroll or a click.
			return super.onTouchEvent(event);//返回给listviewitem实现的监听器处理
		case MotionEvent.ACTION_UP://如果手指抬起
			moved = false;
			if (horizontalDrag) {
				horizontalDrag = false;
				if(gestureHandler!=null)	gestureHandler.handleTouch(event);
				return true;
			}
			// A tap while any row is open only closes the current handler's row and consumes the
			// event, so it does not become an item click.
			if (SlideLayout.opened) {//有展开的行时先收起
				if(gestureHandler!=null)	gestureHandler.close();
				SlideLayout.opened = false;
				return true;
			}
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE://如果是移动
			{
				float moveWidth = Math.abs(moveX - downX);//水平差值
				float moveHeight = Math.abs(moveY - downY);//纵向差值
				// Switches into horizontal mode only once per gesture, when the sideways move
				// passes the touch slop and is larger than the vertical move.
				if (moveWidth > touchSlop && moveWidth > moveHeight//判断是否达到水平移动的标准
						&& !horizontalDrag) {//说明 初次进入只允许触发一次
					horizontalDrag = true;//说明已经有要触发水平移动了
					break;
				}
			}
			if(!moved){
				moved=true;
			}
		}
		boolean consumed=true;
		// In horizontal mode every later move goes only to the row layout, and the list does not
		// scroll.
		if (horizontalDrag) {
			if(gestureHandler!=null)	gestureHandler.handleTouch(event);//分发处理
			consumed = false;
		} else {
			consumed = super.onTouchEvent(event);//返回给ListView处理
		}
		return consumed;
	}

	public void setType(int type) {
		this.type = type;
	}
}
