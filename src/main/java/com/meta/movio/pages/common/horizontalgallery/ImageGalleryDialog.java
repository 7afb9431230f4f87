/*
 * Shows a full-screen dialog that pages through a list of images, with a title and a position
 * counter laid over them. getInstance puts the list in the arguments, and setPage must be called
 * before the view is created to choose the starting image. Page changes, image taps and background
 * taps all call showDetails, which reveals the overlays and posts a delayed hideDetails through
 * the shared Handler. The isDetailsShow flag links those two steps so a pending hide can be
 * restarted.
 */
package com.meta.movio.pages.common.horizontalgallery;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meta.movio.pages.common.slider.SliderPager;
import com.meta.movio.pages.vo.ImageVO;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class ImageGalleryDialog extends DialogFragment implements ViewPager.OnPageChangeListener {

    /**
     * KEyword usata per mettere le immagini in arguments
     */
    public static String IMAGES_KEYWORD = "images";
    /**
     * TAG per logging
     */
    private static final String TAG = ImageGalleryDialog.class.getCanonicalName();
    private String tag;
    /**
     * lista di immagini
     */
    private ArrayList<ImageVO> images;
    /**
     * posizione dell'immagine visualizzata
     */
    private int currentItem;
    /**
     * Titolo delle immagini
     */
    private TextView title;
    /**
     * textview for numero di immagine
     */
    private TextView numerazione;
    /**
     * contenitore della numerazione
     */
    private View cntNumerazione;
    /**
     * contenitore del titolo
     */
    private View cntTitle;
    /**
     * numero di ms dopo il quale vengono nascosti titolo e numerazione
     */
    private static final int CLOSE_DETAIL_AFTER = 2000;
    /**
     * Created in onCreate on the main thread, so the hide runnable it posts runs on the UI thread
     * and can change view visibility.
     */
    private Handler handler;
    /**
     * booleano che indica che i dettagli sono visualizzati
     */
    private boolean isDetailsShow = false;

    /**
     * crea un istanza del dialog contenente la ImageGallery precompilata con le immagini
     *
     * @param images serie di immagini da visualizzare
     * @return
     */
    public static ImageGalleryDialog getInstance(ArrayList<ImageVO> images) {
        Bundle args = new Bundle();
        args.putParcelableArrayList(IMAGES_KEYWORD, images);
        ImageGalleryDialog galleryDialog = new ImageGalleryDialog();
        galleryDialog.setArguments(args);
        return galleryDialog;
    }

    /**
     * Used only as a Runnable for the Handler: its run body executes on the handler's thread when
     * the delay expires, not on a new thread.
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            hideDetails();
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated dialog uses the list stored by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            images = savedInstanceState.getParcelableArrayList(IMAGES_KEYWORD);
        } else if (getArguments() != null) {
            images = getArguments().getParcelableArrayList(IMAGES_KEYWORD);
        }

        // The style is set in onCreate because it must be in place before the dialog window is
        // created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog);

        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup cntRoot = (ViewGroup) inflater.inflate(R.layout.imagegallery_dialog, null);

        SliderPager pagerSlider = (SliderPager) cntRoot.findViewById(R.id.imagegallery_pager);

        ImageGalleryAdapter pagerAdapter = new ImageGalleryAdapter(getChildFragmentManager(), images);
        pagerAdapter.setOnImageTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the image view as well, so the image still
                // receives the touch while a finished touch reveals the overlays.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showDetails();
                }
                return false;
            }
        });

        pagerSlider.setAdapter(pagerAdapter);
        // currentItem holds whatever setPage stored before show; without setPage it stays 0, the
        // first image.
        pagerSlider.setCurrentItem(currentItem);
        pagerSlider.setOnPageChangeListener(this);


        title = (TextView) cntRoot.findViewById(R.id.title);
        numerazione = (TextView) cntRoot.findViewById(R.id.numerazione);
        cntNumerazione = cntRoot.findViewById(R.id.cnt_numerazione);
        cntTitle = cntRoot.findViewById(R.id.cnt_title);

        Button btn_close = (Button) cntRoot.findViewById(R.id.btn_done);
        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A single image gets no counter text, but its container still follows showDetails and
        // hideDetails.
        if (images.size() == 1) {
            numerazione.setVisibility(View.INVISIBLE);
        }

        // Called directly so the starting page gets its title, counter and hide timer without
        // waiting for a page change.
        onPageSelected(currentItem);

        cntRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDetails();
            }
        });

        return cntRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending hide so it does not run against the views after the dialog is gone.
        if (thread.getState().equals(Thread.State.NEW)) {
            handler.removeCallbacks(thread);
        }
    }

    public void setPage(int pItem) {
        this.currentItem = pItem;
    }

    private void showDetails() {
        // Cancelling first restarts the timer: taps at 0 ms and 1500 ms hide the overlays at 3500
        // ms instead of 2000 ms.
        if (isDetailsShow) {
            handler.removeCallbacks(thread);
        }
        cntNumerazione.setVisibility(View.VISIBLE);
        cntTitle.setVisibility(View.VISIBLE);
        handler.postDelayed(thread, CLOSE_DETAIL_AFTER);
        isDetailsShow = true;
    }

    private void hideDetails() {
        // The flag turns a repeated or late hide into a no-op.
        if (isDetailsShow) {
            cntNumerazione.setVisibility(View.INVISIBLE);
            cntTitle.setVisibility(View.INVISIBLE);
            isDetailsShow = false;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int selectedItem) {
        // selectedItem is zero-based, so the counter gets selectedItem + 1 and the list size: the
        // first of five images passes 1 and 5.
        title.setText(images.get(selectedItem).getTitle());
        numerazione.setText(
                getResources().getString(
                        R.string.imagegallery_dialog_numerazione,
                        selectedItem + 1,
                        images.size()
                )
        );
        showDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the image list across recreation; onCreate reads it back under the same key.
        outState.putParcelableArrayList(IMAGES_KEYWORD, images);
    }
}
