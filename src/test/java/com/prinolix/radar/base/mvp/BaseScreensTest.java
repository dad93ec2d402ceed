/*
 * Tests BaseActivity, BaseFragment and BasePresenter through small subclasses declared here and
 * through AboutActivity. An activity must join ActivityStackManager and EventBus and leave both
 * when destroyed, and its loading dialog takes the first back press. A presenter is built from the
 * type argument and disposes its subscriptions on detach. A fragment inflates once and calls its
 * lazy-load and refresh hooks.
 */
package com.prinolix.radar.base.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinolix.radar.Host;
import com.prinolix.radar.R;
import com.prinolix.radar.ui.AboutActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/** The screen, fragment and presenter base classes. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /** A presenter for the activity below. */
    public static class ScreenPresenter extends BasePresenter<BaseView> {
    }

    /** An activity with a presenter: no screen of the app has one yet. */
    public static class PresenterActivity extends BaseActivity<ScreenPresenter> {
        @Override
        public int getLayoutId() {
            // Any existing layout will do; only the creation of the activity matters.
            return R.layout.activity_transparent;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
        }
    }

    /** A minimal fragment: the app has none. */
    public static class CountingFragment extends BaseFragment {
        /**
         * Count the hook calls so the test can tell a first load from a refresh.
         */
        int lazyLoads;
        int refreshes;
        /**
         * Non-null after attach shows that BaseFragment bound the views of its layout.
         */
        @BindView(R.id.fl_content)
        android.view.View content;

        @Override
        public int getLayoutId() {
            // This layout contains fl_content, which the field above binds to.
            return R.layout.activity_splash_ad;
        }

        @Override
        public void onLazyPrepareData() {
            lazyLoads++;
        }

        @Override
        public void onRefreshData() {
            refreshes++;
        }
    }

    @Test
    public void activityKeepsTheStackTheLoadingPopupAndEventBus() throws Exception {
        // Clears the activity stack left by earlier tests, so AboutActivity is its only entry.
        Host.server();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = controller.get();
        ActivityStackManager stack = ActivityStackManager.getInstance();
        assertSame(about, stack.getCurrentActivity());
        assertTrue(EventBus.getDefault().isRegistered(about));

        // Once removed, the activity is added again by the resume, and only once, so the list size
        // is 1.
        stack.removeActivity(about);
        controller.pause().resume();
        assertSame(about, stack.getActivity(AboutActivity.class));
        assertEquals(1, stack.getActivityList().size());

        Host.runFor(500);
        about.showLoadingDialog();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("正在加载中...", Host.texts(loading.getWindow().getDecorView()));
        // The first back press only dismisses the loading dialog. The second one finishes the
        // activity.
        about.onBackPressed();
        assertFalse(loading.isShowing());
        assertFalse(about.isFinishing());
        about.onBackPressed();
        assertTrue(about.isFinishing());

        // Destroying the activity removes it from the stack and unregisters it from EventBus.
        controller.destroy();
        assertNull(stack.getCurrentActivity());
        assertFalse(EventBus.getDefault().isRegistered(about));
    }

    @Test
    public void presenterComesFromTheTypeArgumentAndClearsOnDetach() {
        ActivityController<PresenterActivity> controller = Robolectric.buildActivity(PresenterActivity.class).setup();
        // mPresenter is created from the ScreenPresenter type argument and attached with the
        // activity as its view.
        BasePresenter<BaseView> presenter = controller.get().mPresenter;
        assertNotNull(presenter);
        assertSame(controller.get(), presenter.mView);
        Disposable request = Disposables.empty();
        // Subscriptions added to the presenter are disposed when the activity is destroyed.
        presenter.addSubscribe(request);
        controller.destroy();
        assertTrue(request.isDisposed());
        assertNull(presenter.mView);
    }

    @Test
    public void fragmentInflatesOnceAndLoadsLazilyWhenVisible() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        // Marked invisible before it is added, so adding it does not trigger the lazy load.
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(0, fragment.lazyLoads);
        fragment.setUserVisibleHint(true);
        // A repeated visible hint does not load again, so lazyLoads stays at 1.
        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.lazyLoads);
        assertTrue(fragment.isUIVisibleToUser);

        // Hiding the fragment clears the visible flag.
        activity.getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        assertFalse(fragment.isUIVisibleToUser);
        android.view.View layout = fragment.layout;
        // Detaching and attaching recreates the view. BaseFragment hands back the kept layout and
        // calls onRefreshData once instead of loading again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertSame(layout, fragment.layout);
        assertEquals(1, fragment.refreshes);
        assertNotNull(fragment.content);
    }
}
