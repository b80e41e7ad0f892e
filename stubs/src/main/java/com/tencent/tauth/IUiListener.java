// Stand-in for the QQ OpenSDK listener types (com.tencent.tauth): QQ sign-in/share is not rebuilt.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int warning);
}
