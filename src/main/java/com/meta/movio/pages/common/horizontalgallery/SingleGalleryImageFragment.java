package com.meta.movio.pages.common.horizontalgallery;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meta.movio.MainActivity;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * Singolo fragment di immagine presente nello slider della imagegallery
 */
public final class SingleGalleryImageFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = SingleGalleryImageFragment.class.getCanonicalName();
    private static final String CONTENT_KEY = "IMAGE";

    private ViewGroup sliderView;
    private ImageViewTouch imageView;
    private View.OnTouchListener listener;

    /**
     * Oggetto che rappresenta il contenuto di questo fragment
     */
    private ImageVO imageVO;

    /**
     * Crea una nuova istanza di {@link SingleGalleryImageFragment}
     *
     * @param img oggetto che rappresenta il contenuto da visualizzare nel fragment
     * @return un'istanza di {@link SingleGalleryImageFragment}
     */
    public static SingleGalleryImageFragment getInstance(ImageVO img) {

        final SingleGalleryImageFragment singleFragment = new SingleGalleryImageFragment();

        final Bundle args = new Bundle();
        args.putParcelable(CONTENT_KEY, img);

        singleFragment.setArguments(args);

        return singleFragment;

    }

    /**
     * Must be set before the view is created, because buildViewForSlider applies it. It is not
     * kept across recreation.
     */
    public void setOnImageTouchListener(View.OnTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Saved state first, then arguments. If neither holds an image, imageVO stays null and no
        // view is built.
        if (savedInstanceState != null && savedInstanceState.containsKey(CONTENT_KEY)) {

            imageVO = savedInstanceState.getParcelable(CONTENT_KEY);

        } else if (getArguments() != null && getArguments().containsKey(CONTENT_KEY)) {

            imageVO = getArguments().getParcelable(CONTENT_KEY);

        } else {

            Log.e(TAG, "Impossibile visualizzare l'immagine nello slider della ImageGallery: nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (imageVO != null) {
            sliderView = (ViewGroup) inflater.inflate(R.layout.slider_image_for_imagegallery, container, false);
            imageView = (ImageViewTouch) sliderView.findViewById(R.id.image);
            buildViewForSlider();
        }

        // Null when there was no image to show.
        return sliderView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        /*
         * Salvo nel bundle il contenuto della variabile, che viene
         * reinstanziata alla ricreazione del fragment
         */
        outState.putParcelable(CONTENT_KEY, imageVO);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for the next global layout on every resume, only when there is an image view.
        // The host must be MainActivity because of the cast.
        if (imageView != null) {
            ((MainActivity) getActivity()).addGlobalLayoutListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
        if (imageView != null) {
        }
    }

    @Override
    public void onGlobalLayout() {
        /*
         * Effettuo la rimozione immediata del listener, in modo tale che sia eseguito una sola volta
         */
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);

        // Removed above before anything else, so this runs once per resume. Sizes are logged only
        // for diagnosis.
        Log.i(TAG, "onGlobalLayout(), " + imageVO.getFileName() + ", " + sliderView.getWidth() + "x" + sliderView.getHeight());

        // The image is loaded once in onCreateView and again here after layout.
        buildViewForSlider();

    }

    private void buildViewForSlider() {
        // sliderView is null only when imageVO was missing, so nothing is built.
        if (sliderView != null) {
            imageView.setOnTouchListener(listener);
            if (imageVO.getFileName() != null) {
                // Decoding is bounded by the screen size, not the view size. not_available is the
                // fallback drawable.
                imageView.setImageFromAssets(imageVO.getFileName(), Utils.getScreenWidth(getActivity()), Utils.getScreenHeigth(getActivity()), false, Integer.valueOf(R.drawable.not_available));
            }
        }
    }
}
