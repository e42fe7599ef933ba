package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK's UiError: what went wrong in a QQ call.
 */
public class UiError {
	public String errorMessage;
}
