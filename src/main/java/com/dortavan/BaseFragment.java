/*
 * Base fragment that waits until its activity exists, then registers with EventBus, opens a Realm
 * instance if none is open, and caches the activity, the root view and the analytics tracker for
 * subclasses. onDestroy unregisters from EventBus and closes the Realm.
 */
package com.dortavan;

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
import org.greenrobot.eventbus.g;

public class BaseFragment extends Fragment {

	protected final String className = getClass().getSimpleName();

	protected FragmentActivity activity;
	protected View view;
	protected Realm realm;
	protected Tracker tracker;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// EventBus
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		// Database
		if (realm == null || realm.isClosed())
			realm = Realm.getDefaultInstance();

		activity = getActivity();
		view = getView();

		// The host application must be MovieApp, or this cast fails.
		tracker = ((MovieApp) activity.getApplication()).getTracker();

	}

	@Override
	public void onDestroy() {
		// EventBus
		EventBus.getDefault().unregister(this);

		// Database
		if (realm != null && !realm.isClosed())
			realm.close();

		super.onDestroy();
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onMessageEvent(g event) {
	}
}
