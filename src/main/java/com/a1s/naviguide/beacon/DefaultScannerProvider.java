/*
 * Supplies one BeaconScanner per provider, built on the first getScanner call: an AltBeaconScanner
 * in foreground mode, or a NoopScanner when real scanning is off.
 */
package com.a1s.naviguide.beacon;

import android.content.Context;

import com.a1s.naviguide.feature.MainFeature;
import com.a1s.naviguide.feature.beacon.BeaconScanner;

public class DefaultScannerProvider implements MainFeature {
    private BeaconScanner scanner;

    private boolean useRealScanner;
    private Context context;

    public DefaultScannerProvider(boolean useRealScanner) {
        this.useRealScanner = useRealScanner;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public BeaconScanner getScanner() {
        // The real scanner uses the context from attachContext, so that call must come before the
        // first getScanner; later calls return the same scanner.
        if (scanner == null) {
            scanner = createScanner();
        }
        return scanner;
    }

    private BeaconScanner createScanner() {
        if (useRealScanner) {
            return new AltBeaconScanner(context, true);
        } else {
            return new NoopScanner();
        }
    }
}
