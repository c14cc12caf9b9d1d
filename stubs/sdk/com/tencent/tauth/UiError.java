// Stand-in for the QQ open SDK (com.tencent.tauth): only the members this app calls.
package com.tencent.tauth;

/** Why a QQ call failed. */
public class UiError {
    public String errorMessage;

    UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
