/*
 * Forwards lifecycle events to an AppLifecycleEventListener: ON_START calls onStart, ON_STOP calls
 * onStop, and every other event is ignored.
 */
package com.a1s.naviguide.events.internal;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleEventListener_LifecycleAdapter implements GeneratedAdapter {
    final AppLifecycleEventListener listener;

    AppLifecycleEventListener_LifecycleAdapter(AppLifecycleEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void callMethods(LifecycleOwner source,
                                      Lifecycle.Event event,
                                      boolean onAny,
                                      MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass does nothing here, so each listener method runs only for its own
        // event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is given, its approveCall decides whether the call runs; with no
            // logger the call always runs.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                listener.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                listener.onStop();
            }
            return;
        }
    }
}
