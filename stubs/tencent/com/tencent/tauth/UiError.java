// Stand-in for the QQ open SDK (com.tencent.tauth), which no reachable registry serves: the error
// handed to IUiListener.onError. The stand-in never fails, so it carries nothing.
package com.tencent.tauth;

/**
 * Unlike the real UiError, it has no errorCode, errorMessage or errorDetail fields.
 */
public class UiError {
}
