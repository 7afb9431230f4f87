package com.meta.movio.pages.common.horizontalgallery;

import android.view.View;

/**
 * listener che inoltra al {@link OnImageGalleryClickListener} la posizione dell'immagine cliccata
 */
public class ImageClickListener implements View.OnClickListener {

    private OnImageGalleryClickListener onImageGalleryClickListener;
    /**
     * Fixed at construction, so each thumbnail needs its own instance.
     */
    private int position;


    /**
     * costruttore che setta listener e posizione click
     *
     * @param onImageGalleryClickListener
     * @param position
     */
    public ImageClickListener(OnImageGalleryClickListener onImageGalleryClickListener, int position) {
        this.onImageGalleryClickListener = onImageGalleryClickListener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, clicks are ignored.
        if (onImageGalleryClickListener != null) {
            onImageGalleryClickListener.OnImageGalleryClicked(position);
        }
    }
}
