// Stand-in for Google Maps (play-services-maps), which needs Google Play services: a view that
// draws no tiles and owns one in-memory GoogleMap. Like the real view, it hands the map to
// getMapAsync callbacks on the main thread once onCreate has run.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    final Handler handler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(this);
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private boolean created;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void onCreate(Bundle savedInstanceState) {
        // The saved state is ignored, so the camera is not restored as the real view would restore
        // it.
        created = true;
        for (OnMapReadyCallback callback : waiting) {
            getMapAsync(callback);
        }
        waiting.clear();
    }

    // Nothing is drawn, so there is no renderer to start, stop or trim.
    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onLowMemory() {
    }

    public final void onDestroy() {
        created = false;
        waiting.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (!created) {
            waiting.add(callback);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
