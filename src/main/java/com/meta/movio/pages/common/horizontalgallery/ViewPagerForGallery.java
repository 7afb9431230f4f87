/*
 * A ViewPager that, each time its current item is set, also makes sure the given gallery dialog is
 * showing through the given fragment manager.
 */
package com.meta.movio.pages.common.horizontalgallery;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

public class ViewPagerForGallery extends ViewPager {
    private static final String TAG = ViewPager.class.getCanonicalName();
    private FragmentManager fragmentManager;
    private ImageGalleryDialog imageGalleryDialog;

    public ViewPagerForGallery(Context context, FragmentManager pFragmentManager, ImageGalleryDialog pImageGalleryDialog) {
        super(context);
        fragmentManager = pFragmentManager;
        imageGalleryDialog = pImageGalleryDialog;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // A dialog not yet added is shown. One that is added but detached only gets its
        // showsDialog flag set back on.
        if (!imageGalleryDialog.isAdded()) {
            imageGalleryDialog.show(fragmentManager, TAG);
        } else if (imageGalleryDialog.isDetached()) {
            imageGalleryDialog.setShowsDialog(true);
        }
    }
}
