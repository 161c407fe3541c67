/*
 * Base fragment that, once its host activity exists, registers on the default EventBus, opens a
 * Realm and caches the activity, root view and analytics tracker; onDestroy unregisters and closes
 * the Realm.
 */
package com.norronix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.analytics.Tracker;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.NoSubscriberEvent;

public class BaseFragment extends Fragment {

    protected Realm realm;
    protected FragmentActivity activity;
    protected final String className = getClass().getSimpleName();
    protected View view;
    protected Tracker tracker;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated can run again when the fragment's view is rebuilt. These checks avoid
        // a second EventBus registration, which throws, and open a new Realm only when none is
        // open.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (realm == null || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
        activity = getActivity();
        view = getView();
        tracker = ((MovieMateApp) activity.getApplication()).getTracker();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (realm != null && !realm.isClosed()) {
            realm.close();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(NoSubscriberEvent event) {
    }
}
