/*
 * Declares one callback that receives the new index whenever it changes.
 */
package com.ku0571.hdhx.kukit;

public interface IndexListener {

	void onIndexChanged(int index);
}
