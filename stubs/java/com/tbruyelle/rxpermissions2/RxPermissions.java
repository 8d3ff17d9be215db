// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions2), which the registry does not
// serve. request() asks the Activity's real permission state: true at once when every permission
// is granted; otherwise the missing ones are requested with ActivityCompat.requestPermissions, and
// the answer (true only if all are then granted) comes when the Activity resumes after the
// permission dialog has paused it.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = missing(permissions);
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                activity.getApplication().registerActivityLifecycleCallbacks(
                        new Answer(emitter, permissions));
                // The result code goes to the Activity's own onRequestPermissionsResult in this
                // stub, unlike RxPermissions, which has its headless fragment ask and receive the
                // answer.
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                        REQUEST_CODE);
            }
        });
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    // Waits for the pause (the dialog opens) and the resume (it closes) that follow the request.
    private class Answer implements Application.ActivityLifecycleCallbacks {

        private final ObservableEmitter<Boolean> emitter;
        private final String[] permissions;
        private boolean paused;

        Answer(ObservableEmitter<Boolean> emitter, String[] permissions) {
            this.emitter = emitter;
            this.permissions = permissions;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) paused = true;
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a != activity || !paused) return;
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            emitter.onNext(missing(permissions).isEmpty());
            emitter.onComplete();
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
