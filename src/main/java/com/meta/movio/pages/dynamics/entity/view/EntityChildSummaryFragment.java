/*
 * Shows the summary page of one entity child: a header with the title, the child's text rendered
 * in an HTML template, a main image, and a list of relation groups filled by
 * ArrayAdapterForEntityChildSummary. The content and child index arrive in the arguments set by
 * getInstance and are saved again in onSaveInstanceState. Sizing waits for layout: onResume
 * registers the fragment as a global layout listener through MainActivity. The first
 * onGlobalLayout removes that listener, gives the list the height left under the header, sets its
 * adapter, and loads the image at its measured size. A tap on the page, image, text or list opens
 * the child through MovioActivity.
 */
package com.meta.movio.pages.dynamics.entity.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.MovioActivity;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.EntityChildPageVO;
import com.meta.movio.pages.vo.EntityPageVO;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.shared.PacchettoSharedPreference;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.io.File;
import java.util.ArrayList;

public final class EntityChildSummaryFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    private static final String TAG = EntityChildSummaryFragment.class.getCanonicalName();
    private static final String KEY_CONTENT = "content";
    private static final String KEY_POSITION_CHILD = "childPosition";

    private ViewGroup layout;
    private ViewGroup headerLayout;
    private SmartImageView imageView;
    private StyledWebView textVebView;
    private ListView contentsSummary;

    /**
     * The child page shown here. When it is null the page stays empty and no listeners are set.
     */
    private EntityChildPageVO content;
    /**
     * This child's index among its parent's children, passed back when the child is opened.
     */
    private int childPosition;

    public static EntityChildSummaryFragment getInstance(EntityChildPageVO content,int childPosition) {
        EntityChildSummaryFragment fragment = new EntityChildSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_CONTENT, content);
        bundle.putInt(KEY_POSITION_CHILD, childPosition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments written by getInstance; with neither
        // present, content stays null.
        if (savedInstanceState != null) {
            content = savedInstanceState.getParcelable(KEY_CONTENT);
            childPosition = savedInstanceState.getInt(KEY_POSITION_CHILD);
        } else if (getArguments() != null) {
            content = getArguments().getParcelable(KEY_CONTENT);
            childPosition = getArguments().getInt(KEY_POSITION_CHILD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.entity_child_summary, container, false);
        // Without content the bare layout is returned, with no header, body or click handler
        // built.
        if (content == null) {
            Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + EntityPageVO.class.getCanonicalName() + ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        } else {
            buildHeader();
            buildTemporaryBody();
            layout.setOnClickListener(this);
        }
        return layout;
    }

    private void buildHeader() {
        headerLayout = (ViewGroup) layout.findViewById(R.id.header);
        TextView title = (TextView) headerLayout.findViewById(R.id.page_title);
        title.setText(content.getTitle());
        TextView subtitle = (TextView) headerLayout.findViewById(R.id.page_subtitle);
        subtitle.setVisibility(View.GONE);

        textVebView = (StyledWebView) layout.findViewById(R.id.page_text);
        if (content.getText() != null) {
            // The template is read from the assets HTML folder. Once it has been read, its
            // {{{content}}} tag is replaced by the child's text and the page is rendered.
            String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychildsummary_template);
            textVebView.loadHtmlFromFile(filename, new HtmlFileReadingListener() {
                @Override
                public void onReadCompleate() {
                    textVebView.replaceTagFromHtml("{{{content}}}", content.getText());
                    textVebView.render();
                }

                @Override
                public void onError() {
                    // The error can arrive after the fragment has left its activity, so the view
                    // is hidden only while the fragment is attached.
                    if (isAdded()) {
                        textVebView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            textVebView.setVisibility(View.GONE);
        }

        textVebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openEntityChild();
                }
                // Returning true consumes every event, so the web view's own touch handling never
                // runs. The text then acts only as a button that opens the child on release.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added only when content exists, because onGlobalLayout needs the views
        // built in onCreateView.
        if (content != null) {
            ((MainActivity) getActivity()).addGlobalLayoutListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CONTENT, content);
        outState.putInt(KEY_POSITION_CHILD, childPosition);
    }

    private void buildTemporaryBody() {
        imageView = (SmartImageView) layout.findViewById(R.id.image);
        getActivity().getResources();
        contentsSummary = (ListView) layout.findViewById(R.id.contents_summary);
        contentsSummary.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    openEntityChild();
                }
                // Returning false lets the list keep its own scrolling. The child opens on every
                // release, including the release that ends a scroll.
                return false;
            }
        });
        imageView.setOnClickListener(this);
    }

    private ImageVO getFirstAvailableImage(ArrayList<ImageVO> list) {
        // Only the first element counts: if the first entry is null or has no file name, the
        // result is null even when later entries have images.
        if (list != null && !list.isEmpty() && list.get(0) != null && list.get(0).getFileName() != null) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void onGlobalLayout() {
        ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
        if (content != null) {
            // For example, a 900-pixel page with a 300-pixel header leaves 600 pixels for the
            // list.
            int listViewHeight = layout.getHeight() - headerLayout.getHeight();
            contentsSummary.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight));
            // The adapter gets the application context, and it adds the graph row only when the
            // graph file exists.
            ArrayAdapterForEntityChildSummary arrayAdapterForEntityChildSummary = new ArrayAdapterForEntityChildSummary(getActivity().getApplicationContext(), content.getRelations(), graphExist());
            contentsSummary.setAdapter(arrayAdapterForEntityChildSummary);

            ArrayList<ImageVO> images = content.getFixedImages();
            ArrayList<ImageVO> sliderImage = content.getImageGallery();
            ArrayList<ImageVO> imagelist = content.getImageList();
            String imageFileName = null;
            // Image sources are tried in order: fixed images, then the gallery, then the image
            // list.
            if (getFirstAvailableImage(images) != null) {
                imageFileName = getFirstAvailableImage(images).getFileName();

            } else if (getFirstAvailableImage(sliderImage) != null) {
                imageFileName = getFirstAvailableImage(sliderImage).getFileName();
            } else if (getFirstAvailableImage(imagelist) != null) {
                imageFileName = getFirstAvailableImage(imagelist).getFileName();
            }
            // The image view's measured size, known once layout has run, sets the size at which
            // the asset is loaded.
            int imageWidth = imageView.getWidth();
            int imageHeight = imageView.getHeight();
            if (imageFileName != null) {             
                imageView.setImageFromAssets(imageFileName, imageWidth, imageHeight, true, R.drawable.not_available);
            } else {
                // When no source has an image, the image view is removed from the layout.
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        openEntityChild();
    }

    private boolean graphExist() {

        PacchettoSharedPreference.getDatabaseInformation(getActivity()).getLocale();
        // The graph file is looked for under the app's files directory, inside the folder named by
        // the content_main_folder string.
        String graphFilename = getString(R.string.content_main_folder) + File.separator + content.getGraphFilename();
        File graphFile = new File(getActivity().getFilesDir().getAbsolutePath() + File.separator + graphFilename);
        return graphFile.exists();
    }

    /**
     * Asks the hosting activity, which must be a MovioActivity, to show this child by document id,
     * menu id and child index.
     */
    private void openEntityChild(){
          ((MovioActivity) getActivity()).onItemSelection(content.getDocumentId(), content.getMenuId(),childPosition,true);
    }
}
