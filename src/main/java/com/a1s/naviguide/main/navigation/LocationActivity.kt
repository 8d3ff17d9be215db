/*
 * Base activity that routes activity results to handlers registered by request code. It also owns
 * a lazily created LocationProvider tied to its lifecycle: started in onStart, stopped in onStop,
 * and invalidated and dropped in onDestroy.
 */
package com.a1s.naviguide.main.navigation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.util.SparseArray
import androidx.appcompat.app.AppCompatActivity
import com.a1s.naviguide.main.navigation.ActivityHost.ActivityResultListener

@SuppressLint("Registered")
open class LocationActivity : AppCompatActivity(), LocationControllerProvider, ActivityHost {

    private val resultHandlers : SparseArray<ActivityResultListener> = SparseArray<ActivityResultListener>()

    override fun getActivity(): Activity = this

    override fun registerResultHandler(requestCode: Int, handler: ActivityResultListener) {
        resultHandlers.put(requestCode, handler)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val handler = resultHandlers.get(requestCode)
        if (handler != null) {
            // The handler is removed before it runs, so it fires once and must re-register for
            // another result.
            resultHandlers.remove(requestCode)
            handler.onActivityResult(requestCode, resultCode, data)
        } else {
            // Request codes with no registered handler fall through to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private var locationProvider: LocationProvider? = null

    override fun getLocationController(): LocationController {
        if (locationProvider == null) {
            // Built on first use with request code 1 for its settings dialog; until then, onStart
            // and onStop do nothing.
            locationProvider = LocationProvider(this, 1)
        }
        return locationProvider!!
    }

    override fun onStart() {
        super.onStart()
        locationProvider?.start()
    }

    override fun onStop() {
        super.onStop()
        locationProvider?.stop()
    }

    override fun onDestroy() {
        locationProvider?.invalidate()
        // Cleared so that a later getLocationController call builds a fresh provider rather than
        // reusing the invalidated one.
        locationProvider = null
        super.onDestroy()
    }

}
