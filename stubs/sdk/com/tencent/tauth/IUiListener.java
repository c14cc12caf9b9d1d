// Stand-in for the QQ open SDK (com.tencent.tauth): only the members this app calls.
package com.tencent.tauth;

/** Result of a QQ call: done, failed or cancelled. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
