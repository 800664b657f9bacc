/*
 * Base fragment that ties EventBus registration to the view lifecycle when the subclass opts in
 * through needsEventBus. It also forwards each non-null EventMessage to the subclass on the main
 * thread.
 */
package com.cynolio.droid.c;

import android.os.Bundle;
import android.view.View;

import com.cynolio.droid.b.EventMessage;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventFragment extends BaseFragment {
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        // needsEventBus is read again here, so it should give the same answer it gave in
        // onViewCreated; otherwise register and unregister fall out of step.
        if (needsEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        clearDisposables();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration waits until the view exists, so events are only delivered while the view is
        // alive.
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract boolean needsEventBus();

    /**
     * EventBus calls this on the main thread; null messages are dropped before onEventComing sees
     * them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message != null) {
            onEventComing(message);
        }
    }

    public abstract void onEventComing(EventMessage message);

    @Override
    protected void clearDisposables() {
        if (disposables != null) {
            CompositeDisposable compositeDisposable = this.disposables;
            compositeDisposable.clear();
        }
    }
}
