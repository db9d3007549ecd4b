// Stand-in for the Pushwoosh push SDK's call result: the data on success, the exception on failure.
package com.pushwoosh.function;

import com.pushwoosh.exception.PushwooshException;

public class Result<T, E extends PushwooshException> {
    private final T mData;
    private final E mException;

    public Result(T data, E exception) {
        mData = data;
        mException = exception;
    }

    public boolean isSuccess() {
        return mException == null;
    }

    public T getData() {
        return mData;
    }

    public E getException() {
        return mException;
    }

    @Override
    public String toString() {
        return isSuccess() ? "success" : "failure: " + mException.getMessage();
    }
}
