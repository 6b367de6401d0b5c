// Stand-in for Qiyu customer service's RequestCallback (com.qiyukf.nimlib.sdk): the result of an
// asynchronous request.
package com.qiyukf.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
