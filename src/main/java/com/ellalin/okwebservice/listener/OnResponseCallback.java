/*
 * Callback delivering either a numeric error with message or a typed result.
 */
package com.ellalin.okwebservice.listener;

public interface OnResponseCallback<T> {
    void error(int code, String msg);

    void success(T result);
}
