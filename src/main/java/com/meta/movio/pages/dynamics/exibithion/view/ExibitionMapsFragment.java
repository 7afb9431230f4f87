/*
 * Shows the exhibition's location on a static Google map. onCreateView loads the VO and then adds
 * a SupportMapFragment into the child container, with most gestures and controls turned off. The
 * map object may not be ready right after the commit, so a Handler polls getMap every 500 ms. Once
 * it gets a map, it draws a tinted pin into a bitmap, adds a titled marker at the VO's coordinates
 * and moves the camera to the VO's zoom. onDestroyView cancels any pending poll.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meta.movio.pages.vo.ExibithionPageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;

public class ExibitionMapsFragment extends Fragment {

	private ExibithionPageVO exibithionPageVO;
	private static final String TAG = ExibitionMapsFragment.class.getCanonicalName();
	public static String CONTENT_KEYWORD = "content";

	private SupportMapFragment			mapFragment;
	private GoogleMap	gMap;
	/**
	 * Shared by the poll and onDestroyView, which clears its queue.
	 */
	private Handler				handler;

	public static ExibitionMapsFragment getInstance(ExibithionPageVO exibithionPageVO) {
		Bundle b = new Bundle();
		b.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
		ExibitionMapsFragment myFragment = new ExibitionMapsFragment();
		myFragment.setArguments(b);
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			exibithionPageVO = savedInstanceState.getParcelable(CONTENT_KEYWORD);
		} else if (getArguments().containsKey(CONTENT_KEYWORD)) {
			exibithionPageVO = getArguments().getParcelable(CONTENT_KEYWORD);
		}

		final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.exibithion_mappa_fragment, container, false);

		buildMap();

		return layout;
	}

	private void buildMap() {

		final GoogleMapOptions options = new GoogleMapOptions();
		// Scrolling, rotation and tilt are turned off and the zoom buttons are hidden, so the
		// camera mostly stays where the poll puts it; zoom gestures keep their default.
		options.
		mapType(GoogleMap.MAP_TYPE_NORMAL).
		compassEnabled(false).
		rotateGesturesEnabled(false).
		tiltGesturesEnabled(false).
		scrollGesturesEnabled(false).
		zoomControlsEnabled(false);

		mapFragment = SupportMapFragment.newInstance(options);

		// The map goes into this fragment's own container, so its child manager holds it.
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.cnt_map, mapFragment);
		fragmentTransaction.commit();

		// Poll until the map is available, then place the marker and the camera
		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				// Stays null until the map fragment has its map ready.
				gMap = mapFragment.getMap();


				if (gMap != null) {

					// Tints the pin drawable with the configured pin color before it is drawn.
					Drawable pin = Utils.changeDrawableColor(getResources().getColor(R.color.google_maps_pin_color), getResources().getDrawable(R.drawable.map_pin));

					// The bitmap takes the pin's intrinsic size and the bounds cover the whole
					// canvas, so a 48 x 64 pin is drawn 1:1 into a 48 x 64 bitmap.
					Bitmap bm = Bitmap.createBitmap(pin.getIntrinsicWidth(), pin.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bm);
					pin.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					pin.draw(canvas);

					LatLng pos = new LatLng(exibithionPageVO.getLat(), exibithionPageVO.getLon());
					gMap.addMarker(new MarkerOptions().position(pos).title(exibithionPageVO.getTitle()).icon( BitmapDescriptorFactory.fromBitmap(bm) ));
					// Jumps to the position without animation, at the VO's zoom level.
					gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, exibithionPageVO.getZoom()));
					// The success branch posts nothing new, so clearing the queue here ends the
					// polling.
					handler.removeCallbacksAndMessages(null);

				} else {
					// Retries every 500 ms with no attempt limit. Polling ends once getMap()
					// returns a map or the view is destroyed.
					handler.postDelayed(this, 500);
				}

				// Logs the result of each attempt, true once the map is available.
				Log.d(TAG, "getMap(), " + (gMap != null));
		 	}
		}, 500);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The polling ends with the view; onCreateView builds the map and starts it again.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
	}
}
