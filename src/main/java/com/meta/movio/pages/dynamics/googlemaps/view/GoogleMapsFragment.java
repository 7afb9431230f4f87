/*
 * Shows a map page. onCreateView reads the page object from saved state or arguments, fills the
 * title, subtitle and an HTML description, then buildMap adds a map fragment as a child. The map
 * object may not exist right after the transaction, so a Handler polls getMap() every 500 ms
 * through getMapRunnable. Once the map is non-null, the runnable adds a pin for the page and one
 * per marker, then moves the camera. onPause cancels the poll, and onResume restarts it while
 * googleMap is still null.
 */
package com.meta.movio.pages.dynamics.googlemaps.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.GoogleMapsPageVO;
import com.meta.movio.pages.vo.MapMarkerVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

public class GoogleMapsFragment extends Fragment {

    /**
     * Bundle key used both for the creation arguments and for the saved instance state.
     */
    public static String CONTENT_KEYWORD = "content";
    private static final String TAG = GoogleMapsFragment.class.getCanonicalName();
    /**
     * Stays null until the poll gets a map; onResume relies on that to decide whether polling must
     * restart.
     */
    private GoogleMap googleMap;
    private GoogleMapsPageVO googlePageVO;
    private SupportMapFragment mapFragment;
    private Handler handler;

    /**
     * Each run either completes the map setup or reposts itself 500 ms later, so polling goes on
     * until getMap() returns a map or the callbacks are removed.
     */
    private Runnable getMapRunnable = new Runnable() {
        @Override
        public void run() {
            googleMap = mapFragment.getMap();
            if (googleMap != null) {

                // The pin drawable is passed through Utils.changeDrawableColor with the pin color
                // resource and drawn once into a bitmap, because marker icons take a bitmap
                // descriptor; the same bitmap serves every marker.
                Drawable customMarker = Utils.changeDrawableColor(getResources().getColor(R.color.google_maps_pin_color), getResources().getDrawable(R.drawable.map_pin));
                Bitmap bmp = Bitmap.createBitmap(customMarker.getIntrinsicWidth(), customMarker.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                // Without bounds the drawable covers an empty area and draws nothing; here it
                // fills the whole bitmap at its intrinsic size.
                customMarker.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                customMarker.draw(canvas);
                // The first marker sits at the page's own coordinates and takes the page's map
                // text as its title.
                googleMap.addMarker(new MarkerOptions().position(new LatLng(googlePageVO.getLat(), googlePageVO.getLon())).title(googlePageVO.getMapText()).icon(BitmapDescriptorFactory.fromBitmap(bmp)));

                /** controllo dei marker, se presenti si usa lo zoom più alto tra marker e pagina **/
                handler.removeCallbacksAndMessages(null);
                // Camera zoom ends as the highest of 0, every marker zoom and the page zoom:
                // markers at 12 and 15 with page zoom 10 give 15, while no markers and page zoom 8
                // give 8 because 0 <= 8.
                int zoomMarker = 0;
                for (MapMarkerVO singleMarker : googlePageVO.getMarkers()) {
                    googleMap.addMarker(new MarkerOptions().position(new LatLng(singleMarker.getLatitude(), singleMarker.getLongitude())).title(singleMarker.getText()).icon(BitmapDescriptorFactory.fromBitmap(bmp)));
                    // Only smaller zooms are skipped; an equal zoom just reassigns the same value.
                    if (zoomMarker > singleMarker.getZoom()) continue;
                    zoomMarker = singleMarker.getZoom();
                }
                if (zoomMarker <= googlePageVO.getZoom()) zoomMarker = googlePageVO.getZoom();
                
                // The camera always centers on the page's coordinates, not on the markers.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(googlePageVO.getLat(), googlePageVO.getLon()), zoomMarker));
            }else{
                // Map not ready yet: the same runnable tries again in 500 ms.
                handler.postDelayed(this, 500);
            }
        }
    };

    /**
     * Puts the page object in the arguments, which onCreateView reads when there is no saved
     * state.
     */
    public static GoogleMapsFragment getInstance(GoogleMapsPageVO googleMapsPageVO) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT_KEYWORD, googleMapsPageVO);
        GoogleMapsFragment googleMapsFragment = new GoogleMapsFragment();
        googleMapsFragment.setArguments(bundle);
        return googleMapsFragment;
    }

    /**
     * Saved state wins over arguments. If neither yields a page object, the error is logged and
     * the layout is returned without text or map, leaving handler null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /** se viene riutiluzzato dopo una distruzione **/
        if (savedInstanceState != null)
            googlePageVO = (GoogleMapsPageVO) savedInstanceState.get(CONTENT_KEYWORD);
        else if (getArguments().containsKey(CONTENT_KEYWORD))
            googlePageVO = getArguments().getParcelable(CONTENT_KEYWORD);

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.google_maps_page, container, false);
        if (googlePageVO == null) {
            Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + TAG + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        } else {
            /** titolo **/
            TextView textview = (TextView) layout.findViewById(R.id.page_title);
            textview.setText(googlePageVO.getTitle());

            /** sottotitolo **/
            textview = (TextView) layout.findViewById(R.id.page_subtitle);
            textview.setText(googlePageVO.getSubtitle());

            /** descrizione **/
            final StyledWebView text = (StyledWebView) layout.findViewById(R.id.text);
            // The description comes from the HTML template in assets, whose {{{content}}}
            // placeholder is replaced with the page text once the read completes.
            String filname = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychild_template);
            text.loadHtmlFromFile(filname, new HtmlFileReadingListener() {
                @Override
                public void onReadCompleate() {
                    text.replaceTagFromHtml("{{{content}}}", googlePageVO.getText());
                    text.render();
                }

                @Override
                public void onError() {
                    // Keeps the callback from touching the view after the fragment has been
                    // detached.
                    if (isAdded()) {
                        text.setVisibility(View.GONE);
                    }
                }
            });

            // Runs only when content exists, so no map or polling is set up for a missing page
            // object.
            buildMap();
        }
        return layout;
    }

    private void buildMap() {
        GoogleMapOptions mapOptions = new GoogleMapOptions();
        // Plain road map with rotation allowed but no compass, tilt or zoom buttons.
        mapOptions.mapType(GoogleMap.MAP_TYPE_NORMAL)
                .compassEnabled(false)
                .rotateGesturesEnabled(true)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(false);
        mapFragment = SupportMapFragment.newInstance(mapOptions);
        // The map goes into this fragment's own container, so its child manager holds it.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.cnt_map, mapFragment);
        fragmentTransaction.commit();
        // A Handler made here is bound to the thread running onCreateView, the main thread, so the
        // runnable's map calls run there too.
        handler = new Handler();
        // The first poll is delayed because a committed transaction is executed later, not at
        // once.
        handler.postDelayed(getMapRunnable , 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling stopped by onPause starts again while the map is not ready.
        if (handler != null && googleMap == null) {
            // Removing first keeps a repeated resume from queuing a second poll.
            handler.removeCallbacks(getMapRunnable);
            handler.postDelayed(getMapRunnable, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // handler is null when onCreateView found no content; otherwise pending polls are dropped
        // so none runs while paused.
        if (handler != null) {
            handler.removeCallbacks(getMapRunnable);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreateView restores this ahead of the arguments.
        outState.putParcelable(CONTENT_KEYWORD, googlePageVO);
    }
}
