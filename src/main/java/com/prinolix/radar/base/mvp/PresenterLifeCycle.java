/*
 * Contract a presenter follows: attachView gives it a view and lifecycle provider, and detachView
 * releases them.
 */
package com.prinolix.radar.base.mvp;

import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle3.LifecycleProvider;

public interface PresenterLifeCycle<V extends BaseView> {

    /**
     * 绑定View
     *
     * @param view BaseView
     */
    void attachView(LifecycleProvider<Lifecycle.Event> lifecycleProvider, V view);

    /**
     * 解除绑定View，避免内存泄漏
     */
    void detachView();
}
