/*
 * Shows one story as a templated HTML page, with an optional square image and an inline video
 * player above the text. The constructor inflates the layout and keeps its child views, but
 * content waits until the first global layout after the view is attached. onAttachedToWindow
 * registers this view with the activity, and onGlobalLayout unregisters it and calls
 * insertContent. insertContent loads the image, commits a VideoPlayerFragment into the video frame
 * and fills the HTML template. When the inline player asks for fullscreen, playback is paused and
 * continues in a VideoDialog from the same position.
 */
package com.meta.movio.pages.dynamics.storyteller.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meta.movio.MainActivity;
import com.meta.movio.MovioActivity;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.dynamics.video.view.VideoPlayerFragment;
import com.meta.movio.pages.vo.StoryVO;

import it.evvobex.movio.greek_coins.R;

public class StorytellerTextView extends StorytellerGenericStory implements ViewTreeObserver.OnGlobalLayoutListener,
        VideoFullscreenToggleListener {

    private static final String TAG = StorytellerTextView.class.getCanonicalName();
    private StoryVO storia;
    private View layout;
    private boolean videoPresente = false;;
    private boolean imagePresente = false;;
    private VideoDialog videoDialog;
    private static final String DIALOG_TAG = "DIALOG_TAG";
    private VideoPlayerFragment fragment;

    private FragmentManager fm;

    /**
     * mediaWidth is a fixed side length read from resources; mediaHeight grows by that side for
     * each medium shown, so it ends at zero, one side or two sides.
     */
    private int mediaHeight = 0, mediaWidth;

    private LinearLayout cntMedia;
    private FrameLayout frame;

    private StyledWebView text;

    private SmartImageView image;

    private MovioActivity activity;

    private int pos;

    public StorytellerTextView(Activity activity, FragmentManager fm, StoryVO story, int position) {
        super(activity, fm, story, position);
        this.fm = fm;
        storia = story;
        pos = position;
        // The cast requires a MovioActivity; the attach, detach and layout callbacks cast it
        // further to MainActivity.
        this.activity = (MovioActivity) activity;
        mediaWidth = (int) getResources().getDimension(R.dimen.storyteller_width_video_image);
        init();
    }

    /**
     * Counts up from 1 and returns the first id with no match; only this view's inflated tree is
     * searched.
     */
    private int findUnusedId() {
        int fID = 0;
        do {
            fID++;
        } while (layout.findViewById(fID) != null);
        return fID;
    }

    private void insertContent() {
        // Counted again on each attach.
        mediaHeight = 0;
        if (storia.getVideo() != null || storia.getImage() != null) {
            // image
            if (storia.getImage() != null) {
                image.setImageFromAssets(storia.getImage().getFileName(), mediaWidth, mediaWidth, true,
                        R.drawable.not_available);
                imagePresente = true;
                // The image is square: with a side of 200, one image adds 200 to the height, and
                // with a video as well the total is 400.
                mediaHeight += mediaWidth;
            } else {
                image.setVisibility(View.GONE);
            }

            // video
            if (storia.getVideo() != null) {
                // The frame needs an id so the fragment transaction can target it. The story
                // position is added to the free id, so a free id of 1 at position 3 gives the
                // frame id 4.
                frame.setId(findUnusedId() + pos);
                if (storia.getVideo() != null) {
                    FragmentTransaction ft = fm.beginTransaction();
                    fragment = VideoPlayerFragment.getInstance(storia.getVideo(), false);
                    fragment.setFullScreenListener(this);
                    // replace swaps out any fragment already in the frame, and commit schedules
                    // the change rather than applying it at once.
                    ft.replace(frame.getId(), fragment).commit();
                } else {
                    layout.findViewById(frame.getId()).setVisibility(View.GONE);
                }
                videoPresente = true;

                mediaHeight += mediaWidth;
            } else {
                frame.setVisibility(View.GONE);
            }
        } else {
            cntMedia.setVisibility(View.GONE);
        }

        final String filename = getResources().getString(R.string.assets_html_folder)
                + getResources().getString(R.string.assets_html_storytext_template);
        text.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

            @Override
            public void onReadCompleate() {

                text.replaceTagFromHtml("{{{mediaWidth}}}", mediaWidth + "");
                text.replaceTagFromHtml("{{{mediaHeight}}}", mediaHeight + "");
                // The media block is hidden only when there is neither an image nor a video; each
                // of the two also has its own flag.
                text.replaceTagFromHtml("{{{mediaVisibile}}}", !videoPresente && !imagePresente ? "none" : "inline");
                text.replaceTagFromHtml("{{{imageVisible}}}", imagePresente ? "inline" : "none");
                text.replaceTagFromHtml("{{{videoVisible}}}", videoPresente ? "inline" : "none");

                // Both story texts share one content slot, separated by a line break.
                text.replaceTagFromHtml("{{{content}}}", storia.getText() + "<br>" + storia.getTextAfter());
                // Rendering comes after every tag is replaced, so the page is drawn with the final
                // values.
                text.render();
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((MainActivity) activity).addGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((MainActivity) activity).removeGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        ((MainActivity) activity).removeGlobalLayoutListener(this);
        insertContent();

    }

    private void init() {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The tree is inflated without being attached to this view and is then handed to setStoria
        // of the parent class.
        layout = li.inflate(R.layout.storyteller_text_stories, this, false);

        text = (StyledWebView) layout.findViewById(R.id.text);

        cntMedia = (LinearLayout) layout.findViewById(R.id.cnt_media);

        image = (SmartImageView) layout.findViewById(R.id.image);
        frame = (FrameLayout) layout.findViewById(R.id.cnt_video);

        setStoria(layout);
    }

    @Override
    public void onFullScreenToggle(boolean fullscreen) {
        int currentPosition = 0;
        if (fragment != null) {
            fragment.pause();
            currentPosition = fragment.getCurrentPosition();
        }
        // A new dialog is shown only when none exists or the previous one is no longer added, so
        // repeated toggles do not stack dialogs.
        if (videoDialog == null || !videoDialog.isAdded()) {
            videoDialog = VideoDialog.getInstance(storia.getVideo(), currentPosition);
            videoDialog.show(fm, DIALOG_TAG);
        }
    }
}
