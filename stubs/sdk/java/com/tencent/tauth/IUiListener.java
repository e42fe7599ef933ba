package com.tencent.tauth;

/**
 * Stand-in for the Tencent QQ open SDK's IUiListener: the answer to a QQ share or sign-in.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
