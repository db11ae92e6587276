/*
 * Collects the Disposables of a screen's API calls in one CompositeDisposable.
 */
package com.torlanix.module.base.retrofit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the running API calls of one screen so they can be disposed together.
 */
public class ApiCallManager {
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void add(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Disposes every call added so far and empties the set; unlike dispose(), clear() leaves the
     * manager usable for new calls.
     */
    public void clear() {
        compositeDisposable.clear();
    }
}
