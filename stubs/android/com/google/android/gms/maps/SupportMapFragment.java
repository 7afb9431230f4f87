// Stand-in for Google Maps' SupportMapFragment: the real map needs the Google Play services app, absent on this
// host. Its view is a TextView where the GoogleMap writes the options, markers and camera it receives.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private static final String OPTIONS = "MapOptions";
    private GoogleMap map;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        Bundle args = new Bundle();
        args.putBundle(OPTIONS, new Bundle(options.values));
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        if (map == null) {
            Bundle args = getArguments();
            map = new GoogleMap(GoogleMapOptions.describe(args == null ? null : args.getBundle(OPTIONS)));
        }
        map.attach(text);
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.attach(null);
    }

    /** Null until the fragment has created its view (as with the real map); the same map afterwards. */
    public GoogleMap getMap() {
        return map;
    }
}
