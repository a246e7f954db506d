/*
 * Carries an HttpApi answer: onSuccess receives the parsed body whatever its code, and onError
 * receives an exception's text.
 */
package com.hw.sdk.interfaces;

public interface CallBack<T> {
    void onSuccess (T response);

    void onError (String response);
}
