/*
 * Base fragment for the MVP screens. It inflates its layout once and reuses the same view when the
 * view is recreated. It creates and attaches a presenter in onCreateView and detaches it in
 * onDestroyView. Visibility comes from three sources: setUserVisibleHint for ViewPager paging,
 * onHiddenChanged for show and hide, and onResume/onPause. Changes are reported through onVisible
 * and onInvisible. onLazyPrepareData runs once, after the layout is inflated and the fragment is
 * marked visible, in whichever order those happen.
 */
package com.prinolix.radar.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.prinolix.radar.utils.LogUtil;

public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView {
    private static final String TAG = "BaseFragment";


    /**
     * Set only by the first inflation; lazyLoad clears it after its single run.
     */
    private boolean mFinishInflate = false;
    /**
     * Kept across onDestroyView so the same view is returned on the next onCreateView.
     */
    public View layout;
    public P mPresenter;
    Unbinder unbinder;

    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate：" + getClass().getSimpleName());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.e(TAG, "onViewCreated：" + getClass().getSimpleName());
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e(TAG, "onCreateView：" + getClass().getSimpleName());
        try {
            // A new presenter is built on each onCreateView; if creation throws, mPresenter stays
            // null.
            mPresenter = (P) TypeUtil.getObject(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mPresenter) {
            mPresenter.attachView(mLifecycleProvider, this);
        }

        if (null == layout) {
            layout = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, layout);
            mFinishInflate = true;
            // Runs on the first inflation only; later view recreations call onRefreshData instead.
            onPrepareData();
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            // A cached view may still sit in its old container, and Android refuses to add a view
            // that already has a parent.
            if (parent != null) {
                parent.removeView(layout);
            }
            unbinder = ButterKnife.bind(this, layout);
            onRefreshData();
        }
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView：" + getClass().getSimpleName());
        try {
            // The try keeps a failing unbind, such as ButterKnife's error on bindings already
            // cleared, from breaking view teardown.
            if (null != unbinder) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mPresenter) {
            mPresenter.detachView();
        }
    }


    @Override
    public void onStartLoad() {

    }

    @Override
    public void onStopLoad() {

    }

    @Override
    public void onError(int code, String errorInfo) {

    }

    public boolean isFinishInflate() {
        return mFinishInflate;
    }

    public void onLazyPrepareData() {
        LogUtil.e(TAG, "onLazyPrepareData：" + getClass().getSimpleName());
    }

    public void onPrepareData() {
        LogUtil.e(TAG, "onPrepareData：" + getClass().getSimpleName());
    }

    public void onRefreshData() {
        LogUtil.e(TAG, "onRefreshData：" + getClass().getSimpleName());
    }

    public boolean isActive() {
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED) && mFinishInflate;
    }

    public void showActivity(Class<? extends AppCompatActivity> activityClass) {
        Intent intent = new Intent(getContext(), activityClass);
        startActivity(intent);
    }

    public void showActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        intent.putExtras(bundle);
        super.startActivity(intent);
    }

    //当前Fragment对用户是否可见
    public boolean isUIVisibleToUser;
    //当前Fragment是否被设为可见，用于懒加载判断
    private boolean isUIVisible;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //这行代码的意思简单来说就是，如果参数isVisibleToUser和上一次的不一样才执行下面的代码
        //isVisibleToUser可理解为，当前页面是否完全展示，搜一下Fragment的源码即可知道
        boolean visibleChanged = (isVisibleToUser != this.getUserVisibleHint()); //getUserVisibleHint有两层意思，第一就是上面的解释，还有一层就是是否有必要可见
        super.setUserVisibleHint(isVisibleToUser);//保存最新的状态

        // Before resume, a change is left to onResume, which reports it if the fragment is then
        // visible and not hidden.
        if (isResumed() && visibleChanged) { //不是第一次展示
            if (getUserVisibleHint()) { //当前页面显示
                onVisible("onVisible");
            } else {//当前页面不显示
                onInvisible("onInvisible");
            }
        }

        //用于ViewPager和Fragment配合使用的时候判断如果页面没有初始化 那就开始初始化
        if (isVisibleToUser) {
            isUIVisible = true;
            if (mPresenter != null) {
                // Reattaches in case onDestroyView detached the presenter while the view was off
                // screen.
                mPresenter.attachView(mLifecycleProvider, this);
            }
            lazyLoad();//加载数据
        } else {
            isUIVisible = false;
        }
    }

    private void lazyLoad() {
        // Needs both flags. A hint that arrives before inflation waits for onViewCreated, and an
        // inflation waits for a visible hint. Clearing both makes it run once.
        if (mFinishInflate && isUIVisible) {
            onLazyPrepareData();
            mFinishInflate = false;
            isUIVisible = false;
        }
    }

    //不可见
    protected void onInvisible(String msg) {
        LogUtil.e(TAG, "不可见" + "onInvisible" + "=" + msg + "---" + getClass().getSimpleName());
        isUIVisibleToUser = false;
    }

    //可见
    protected void onVisible(String msg) {
        LogUtil.e(TAG, "可见" + "onVisible" + "=" + msg + "---" + getClass().getSimpleName());
        isUIVisibleToUser = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Covers fragments shown and hidden through transactions, where the visible hint does not
        // change.
        if (hidden) {
            onInvisible("onHiddenChanged");
        } else {
            onVisible("onHiddenChanged");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume：" + getClass().getSimpleName());
        //简单来说，如果当前页面展示了，但是走了onResume() 方法，那就执行onVisible()
        if (getUserVisibleHint() && !isHidden()) {
            onVisible("onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause：" + getClass().getSimpleName());
        //当前页面展示的时候走了onPause方法，就走onInvisible()
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible("onPause");
        }
    }

}
