// Stand-in for Google Maps (play-services-maps): the map's UI switches, kept as plain values.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public final void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public final boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
