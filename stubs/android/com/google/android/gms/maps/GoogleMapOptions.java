// Stand-in for Google Maps' GoogleMapOptions (library not available without Google Play services):
// records the chosen settings, which the map fragment shows on its first text line.
package com.google.android.gms.maps;

import android.os.Bundle;

import java.util.TreeSet;

public final class GoogleMapOptions {
    final Bundle values = new Bundle();

    public GoogleMapOptions mapType(int type) {
        return put("mapType", type);
    }

    public GoogleMapOptions compassEnabled(boolean enabled) {
        return put("compass", enabled);
    }

    public GoogleMapOptions rotateGesturesEnabled(boolean enabled) {
        return put("rotateGestures", enabled);
    }

    public GoogleMapOptions tiltGesturesEnabled(boolean enabled) {
        return put("tiltGestures", enabled);
    }

    public GoogleMapOptions scrollGesturesEnabled(boolean enabled) {
        return put("scrollGestures", enabled);
    }

    public GoogleMapOptions zoomControlsEnabled(boolean enabled) {
        return put("zoomControls", enabled);
    }

    private GoogleMapOptions put(String key, Object value) {
        values.putString(key, String.valueOf(value));
        return this;
    }

    /** "map" followed by each chosen setting as key=value, in key order. */
    static String describe(Bundle values) {
        StringBuilder text = new StringBuilder("map");
        if (values != null) {
            for (String key : new TreeSet<>(values.keySet())) text.append(' ').append(key).append('=').append(values.getString(key));
        }
        return text.toString();
    }
}
