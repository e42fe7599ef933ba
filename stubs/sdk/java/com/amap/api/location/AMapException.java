package com.amap.api.location;

/**
 * Stand-in for the error a fix of the old AMap location SDK carries: code 0 means a good fix.
 */
public class AMapException {
	private final int errorCode;
	private final String errorMessage;

	AMapException(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
