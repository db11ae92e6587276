/*
 * An RxJava DisposableSubscriber whose completion does nothing and whose errors go to AppLog as
 * the throwable's string, leaving onNext to subclasses.
 */
package com.torlanix.module.base.retrofit;

import com.torlanix.module.base.log.AppLog;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Base subscriber for every API call. Subclasses handle onNext; a failure is logged, and
 * subclasses that override onError may still call super to keep the log.
 */
public abstract class ApiSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onError(Throwable t) {
        AppLog.log("ApiSubscriber", "onError: " + t);
    }

    @Override
    public void onComplete() {
    }
}
