/*
 * Base activity for the MVP screens. In onCreate it registers the activity with
 * ActivityStackManager, inflates and binds the layout, creates a presenter through TypeUtil and
 * attaches it with this activity's lifecycle provider, registers with EventBus, and then hands
 * over to initView. onDestroy undoes each of these. It also owns at most one loading popup and
 * routes the back key to dismiss that popup first.
 */
package com.prinolix.radar.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.prinolix.radar.R;
import com.prinolix.radar.entity.base.EventMessage;
import com.prinolix.radar.utils.LogUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    private static final String TAG = "BaseActivity";

    protected Context mContext;
    private InputMethodManager mInputMethodManager;
    protected LoadingPopupView dialog;
    public P mPresenter;
    /**
     * Built from this activity at construction and passed to the presenter so it can tie work to
     * this lifecycle.
     */
    protected LifecycleProvider<Lifecycle.Event> mLifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate：" + getClass().getSimpleName());
        ActivityStackManager.getInstance().addActivity(this);
        mContext = this;
        // Hook that runs before setContentView, for work that must come before the layout; it is
        // empty by default.
        doBeforeLayout();
        setContentView(getLayoutId());
        // Binding must follow setContentView, since the views it looks up exist only after
        // inflation.
        ButterKnife.bind(this);
        setStatusBar();
        try {
            // Reflective creation; if it throws, mPresenter stays null and no presenter is
            // attached, so subclasses must null-check it.
            mPresenter = (P) TypeUtil.getObject(this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != mPresenter) {
            mPresenter.attachView(mLifecycleProvider, this);
        }
        if(isRegisteredEventBus()){
            EventBusUtils.register(this);
        }
        // Runs last, so subclasses see bound views, the attached presenter and the EventBus
        // registration.
        initView(savedInstanceState);
    }

    protected void setStatusBar() {
        LogUtil.e("setStatusBar");
        ImmersionBar.with(this).fitsSystemWindows(true)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume：" + getClass().getSimpleName());
        // Adds this activity back when the stack manager finds none for its class; the same check
        // runs in onStart and onRestart.
        if (ActivityStackManager.getInstance().getActivity(this.getClass()) == null) {
            ActivityStackManager.getInstance().addActivity(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void doBeforeLayout() {


    }

    public boolean isActive() {
        // True from CREATED through RESUMED; false once the activity is destroyed.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED);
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

    @Override
    public void onBackPressed() {
        // While a loading popup shows, back only dismisses it and the activity stays.
        if (null != dialog && dialog.isShow()) {
            dismissLoadingDialog();
        } else {
            super.onBackPressed();
        }
    }

    public void showLoadingDialog(String message) {
        // Dismisses any earlier popup first so only one is referenced; this popup ignores outside
        // touches and is destroyed on dismiss.
        dismissLoadingDialog();
        dialog = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .popupAnimation(PopupAnimation.TranslateAlphaFromTop)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asLoading(message);
        dialog.show();
    }

    public void showLoadingDialog() {
        showLoadingDialog("正在加载中...");
    }


    public void dismissLoadingDialog() {
        if (null != dialog) {
            dialog.dismiss();
            // Cleared so that onBackPressed and a second call see no popup.
            dialog = null;
        }
    }

    @Override
    protected void onDestroy() {

        LogUtil.e(TAG, "onDestroy：" + getClass().getSimpleName());
        if (null != mPresenter) {
            mPresenter.detachView();
        }
        dismissLoadingDialog();
        mInputMethodManager = null;
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
        // Unregisters after super.onDestroy; the presenter, popup and stack entry are released
        // before it.
        if(isRegisteredEventBus()){
            EventBusUtils.unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard from whatever view still has focus.
        hideSoftKeyBoard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e(TAG, "onStart：" + getClass().getSimpleName());
        if (ActivityStackManager.getInstance().getActivity(this.getClass()) == null) {
            ActivityStackManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop：" + getClass().getSimpleName());
    }

    public void hideSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (mInputMethodManager == null) {
            // Obtained lazily once and kept until onDestroy clears it.
            mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if ((localView != null) && (mInputMethodManager != null)) {
            mInputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e(TAG, "onRestart：" + getClass().getSimpleName());
        if (ActivityStackManager.getInstance().getActivity(this.getClass()) == null) {
            ActivityStackManager.getInstance().addActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause：" + getClass().getSimpleName());
    }

    /**
     * 是否注册事件分发
     *
     * @return true绑定EventBus事件分发，默认绑定，子类不需要绑定的话复写此方法返回false.
     */
    protected boolean isRegisteredEventBus() {
        // Override to return false to skip both EventBus registration and unregistration.
        return true;
    }

    /**
     * Empty hooks for subclasses. Both are delivered on the main thread, and the sticky one also
     * receives the last sticky EventMessage posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMessage event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveStickyEvent(EventMessage event) {
    }
}
