// Stand-in for Google Maps' GoogleMap (the real one renders through Google Play services, absent here):
// keeps the markers and the camera it is given and lists them as text in the map fragment's TextView.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final String header;
    private final List<String> markers = new ArrayList<>();
    private CameraUpdate camera;
    private TextView view;

    GoogleMap(String header) {
        this.header = header;
    }

    void attach(TextView view) {
        this.view = view;
        render();
    }

    /**
     * Returns nothing here, whereas the Maps GoogleMap.addMarker returns the Marker it added.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options.toString());
        render();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    private void render() {
        if (view == null) return;
        StringBuilder text = new StringBuilder(header);
        for (String marker : markers) text.append("\nmarker: ").append(marker);
        if (camera != null) text.append("\ncamera: ").append(camera);
        view.setText(text);
    }
}
