// Stand-in for the Pushwoosh push SDK's call result: success, or the exception on failure.
package com.pushwoosh.function;

import com.pushwoosh.exception.PushwooshException;

public class Result<T, E extends PushwooshException> {
    private final E mException;

    public Result(E exception) {
        mException = exception;
    }

    public boolean isSuccess() {
        return mException == null;
    }

    @Override
    public String toString() {
        return isSuccess() ? "success" : "failure: " + mException.getMessage();
    }
}
