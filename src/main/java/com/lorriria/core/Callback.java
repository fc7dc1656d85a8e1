package com.lorriria.core;

/**
 * The answer of a plugin API: success with its result, or fail with a code and message. Either may
 * be called more than once for one call (for example an ad's show, then its close).
 */
public interface Callback<T> {
    void success(T data);

    void fail(Msg msg);
}
