// Stand-in for the QQ open SDK (com.tencent.tauth), which no reachable registry serves: the
// receiver of a QQ share or sign-in result.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
