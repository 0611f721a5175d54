package com.galbefen.vozee.mvc.common;

/**
 * The reply of a backend call, on the main thread.
 */
public interface ApiListener {
    void onSuccess(int code, String json);

    void onFailed(int code, String json);
}
