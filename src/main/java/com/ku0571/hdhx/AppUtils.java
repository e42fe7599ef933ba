/*
 * Declares a final class that has no members.
 */
package com.ku0571.hdhx;

public final class AppUtils {
}
