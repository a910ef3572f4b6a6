package com.teltezo.jiluedu.api;

import static org.junit.Assert.assertTrue;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.ResultCallback;
import com.teltezo.jiluedu.testing.Ui;

/**
 * The callback a test hands to an API call: it keeps what arrives on the main thread, and get()
 * or error() idles the paused main looper until it has arrived.
 */
final class Result<T> extends ResultCallback.EventBusCallback<T> {
    private boolean done;
    private T value;
    private KBaseException error;

    @Override
    public void onSuccess(T response) {
        value = response;
        done = true;
    }

    @Override
    public void onError(KBaseException e) {
        error = e;
        done = true;
    }

    private void await() throws InterruptedException {
        assertTrue("no answer within 10 s", Ui.idleUntil(() -> done, 10_000));
    }

    T get() throws InterruptedException {
        await();
        if (error != null) {
            throw new AssertionError("error " + error.getCode() + ": " + error.getMessage(), error);
        }
        return value;
    }

    KBaseException error() throws InterruptedException {
        await();
        assertTrue("expected an error, got " + value, error != null);
        return error;
    }
}
