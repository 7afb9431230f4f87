package com.meta.movio.pages.common.horizontalgallery;

/**
 * Listener che è attivato per ogni click su thumbnail
 * {@see HorizontalGalleryAdapter}
 */
public interface OnImageGalleryClickListener {
    /**
     * Viene attivato con la posizione in cui viene cliccato il thumbnail nella gallery
     * {@see HorizontalGalleryAdapter}
     *
     * @param pPosition
     */
    public void OnImageGalleryClicked(int pPosition);


}
