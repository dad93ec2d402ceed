/*
 * Holds the view and lifecycle provider between attachView and detachView. It also collects Rx
 * subscriptions in one CompositeDisposable so they can be cancelled together. detachView disposes
 * them and drops the view, so mView is null after it.
 */
package com.prinolix.radar.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.prinolix.radar.ui.HostSplashActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<V extends BaseView> implements PresenterLifeCycle<V> {

    private LifecycleProvider<Lifecycle.Event> mLifecycleProvider;
    protected V mView;
    private CompositeDisposable compositeDisposable;


    @Override
    public void attachView(LifecycleProvider<Lifecycle.Event> lifecycleProvider, V view) {
        this.mLifecycleProvider = lifecycleProvider;
        this.mView = view;
    }

    public LifecycleProvider<Lifecycle.Event> getLifecycleProvider() {
        // When no provider was attached, builds one from the view if it is a LifecycleOwner; a
        // null view or a failed cast falls back to a new HostSplashActivity instance.
        if (mLifecycleProvider == null) {
            LifecycleOwner lifecycleOwner;
            try {
                lifecycleOwner = (LifecycleOwner) mView;
                if (null == lifecycleOwner) {
                    lifecycleOwner = new HostSplashActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                lifecycleOwner = new HostSplashActivity();
            }
            mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(lifecycleOwner);
        }
        return mLifecycleProvider;
    }


    public void addSubscribe(Disposable disposable) {
        if (null == compositeDisposable) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void cancelAllRequest() {
        if (null != compositeDisposable) {
            // clear disposes current subscriptions but keeps the composite usable. detachView then
            // disposes the composite and nulls it, so a later addSubscribe builds a new one.
            compositeDisposable.clear();
        }
    }

    @Override
    public void detachView() {
        if (null != compositeDisposable) {
            cancelAllRequest();
            compositeDisposable.dispose();
        }
        compositeDisposable = null;
        mLifecycleProvider = null;
        mView = null;
    }


}
