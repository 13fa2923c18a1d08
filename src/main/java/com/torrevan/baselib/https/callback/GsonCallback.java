package com.torrevan.baselib.https.callback;

/**
 * Result of a request. HttpManger parses the reply into T, the type argument an implementation
 * gives this interface.
 */
public interface GsonCallback<T> {
    void onFinish(T t);

    void onFailure(T t);
}
