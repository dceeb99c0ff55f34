/*
 * Stand-in for QQ sign-in's result listener (not the real QQ SDK).
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
