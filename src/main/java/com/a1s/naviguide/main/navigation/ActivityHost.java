/*
 * Gives access to the hosting Activity and lets callers register a listener for activity results
 * by request code.
 */
package com.a1s.naviguide.main.navigation;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {

    void registerResultHandler(int requestCode, ActivityResultListener listener);

    Activity getActivity();


    interface ActivityResultListener {

        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

}
