package com.torlanix.module.base.retrofit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the running API calls of one screen so they can be disposed together. The three field
 * names are one container.
 */
public class ApiCallManager {
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    public final CompositeDisposable disposables = compositeDisposable;
    public final CompositeDisposable subscriptions = compositeDisposable;

    public void add(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void clear() {
        compositeDisposable.clear();
    }
}
