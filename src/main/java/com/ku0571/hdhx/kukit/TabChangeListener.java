package com.ku0571.hdhx.kukit;

/**
 * Told when a RadioSelectorView selects an item; the listener reads getPosition().
 */
public interface TabChangeListener {
	public void onTabSelected();
}
