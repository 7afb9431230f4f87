/*
 * Shows a horizontally scrolling strip of image thumbnails with previous and next buttons, and
 * opens ImageGalleryDialog on the tapped image. The list comes from saved state or from the
 * arguments written by getInstance. The thumbnail adapter gets this fragment as its click
 * listener, so a tap reaches OnImageGalleryClicked with the thumbnail's position. The side buttons
 * move the strip by a configured number of items, and the scroll listener hides them at either end
 * of the list.
 */
package com.meta.movio.pages.common.horizontalgallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meta.movio.pages.dynamics.imagegallery.view.ImageGalleryFragment;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class ImageListFragment extends Fragment implements OnImageGalleryClickListener {
    public static final String TAG = ImageListFragment.class.getCanonicalName();

    /**
     * The same key serves arguments and saved state, so either source fills the list.
     */
    private static final String CONTENT_KEYWORD = "content";
    private static final String DIALOG_TAG = "Gallery";


    /**
     * List of image per il fragment
     */
    private ArrayList<ImageVO> images = new ArrayList<>();


    private ImageGalleryDialog dialog;


    public ImageListFragment() {
    }

    public static ImageListFragment getInstance(ArrayList<ImageVO> images) {
        ImageListFragment imageGalleryFragment = new ImageListFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(CONTENT_KEYWORD, images);
        imageGalleryFragment.setArguments(args);
        return imageGalleryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final ViewGroup cntRoot = (ViewGroup) inflater.inflate(R.layout.imagelist, null);

        // Saved state is checked first. If the arguments lack the key, the initial empty list
        // stays and the strip is simply empty.
        if (savedInstanceState != null) {
            images = (ArrayList<ImageVO>) savedInstanceState.get(CONTENT_KEYWORD);
        } else if (this.getArguments().containsKey(CONTENT_KEYWORD)) {
            images = this.getArguments().getParcelableArrayList(CONTENT_KEYWORD);
        }

        // Only a stored null value gets here; the layout is then returned without an adapter or
        // button handlers.
        if (images == null) {
            Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + ImageGalleryFragment.class.getCanonicalName() + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        } else {
            FragmentActivity activity = getActivity();
            final Context customContext = activity.getApplicationContext();

            // The adapter gets the application context, and this fragment as the target for
            // thumbnail clicks.
            HorizontalGalleryAdapter thumbnailsAdapter = new HorizontalGalleryAdapter(customContext, this, R.layout.image_gallery_thumbnail, images);

            final HListView thumbnailsGridView = (HListView) cntRoot.findViewById(R.id.hListView1);
            thumbnailsGridView.setAdapter(thumbnailsAdapter);

            final View btn_next = cntRoot.findViewById(R.id.btn_next);
            final View bnt_prev = cntRoot.findViewById(R.id.btn_prev);

            // nasconde i pulsanti laterali quando si e' all'inizio o alla fine della lista
            thumbnailsGridView.setOnScrollListener(new AbsHListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsHListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Example: with 10 items, first visible 6 and 4 visible, 6 + 4 = 10, so next
                    // hides, and prev shows because the first visible item is not 0.
                    if (firstVisibleItem == 0) {
                        bnt_prev.setVisibility(View.GONE);
                    } else {
                        bnt_prev.setVisibility(View.VISIBLE);
                    }
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                        btn_next.setVisibility(View.GONE);
                    } else {
                        btn_next.setVisibility(View.VISIBLE);
                    }
                }
            });

            final int numeroScorrimenti = getResources().getInteger(R.integer.imagegallery_numero_elementi_saltati_bottonilaterali);

            btn_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Jumps past the last visible thumbnail: last visible 5 with a configured step
                    // of 3 scrolls toward position 8.
                    int targetPosition = thumbnailsGridView.getLastVisiblePosition() + numeroScorrimenti;
                    thumbnailsGridView.smoothScrollToPosition(targetPosition);
                }
            });
            bnt_prev.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mirrors next: first visible 4 with a step of 3 targets position 1.
                    int targetPosition = thumbnailsGridView.getFirstVisiblePosition() - numeroScorrimenti;
                    thumbnailsGridView.smoothScrollToPosition(targetPosition);
                }
            });

            int colorIcon = getResources().getColor(R.color.imagegallery_icon);
            ImageView image_next = (ImageView) cntRoot.findViewById(R.id.image_next);
            ImageView image_prev = (ImageView) cntRoot.findViewById(R.id.image_prev);

            // Both arrow icons are tinted with the gallery icon color from resources.
            image_next.setImageDrawable(Utils.changeDrawableColor(colorIcon, getResources().getDrawable(R.drawable.slider_next)));
            image_prev.setImageDrawable(Utils.changeDrawableColor(colorIcon, getResources().getDrawable(R.drawable.slider_prev)));
        }
        return cntRoot;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the key onCreateView reads back first.
        outState.putParcelableArrayList(CONTENT_KEYWORD, images);
    }

    @Override
    public void OnImageGalleryClicked(int pPosition) {

        // Each tap builds a new dialog over this fragment's list, and setPage runs before show so
        // the dialog opens on the tapped image.
        dialog = ImageGalleryDialog.getInstance(images);
        dialog.setPage(pPosition);
        dialog.show(getChildFragmentManager(), DIALOG_TAG);

    }

}
