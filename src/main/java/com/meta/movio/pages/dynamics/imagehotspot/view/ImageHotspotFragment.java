/*
 * A page fragment that shows a title, a subtitle, a hotspot image, HTML body text and a floating
 * popup for the tapped hotspot. The page data travels as a Parcelable under CONTENT_KEYWORD.
 * getInstance sets it and state saving writes it back, and onCreateView reads it before building
 * anything. The fragment feeds every hotspot and the decoded bitmap into ImageHotspotView and
 * registers itself as that view's listener, so touches on the image drive onPopupOpen and
 * onPopupClose. The popup's action button sends an "open_content" notification for internal links
 * or starts a VIEW intent for external URLs.
 */
package com.meta.movio.pages.dynamics.imagehotspot.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.imagesmanagement.ImageUtils;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.HotSpotVO;
import com.meta.movio.pages.vo.ImageHotspotPageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

public class ImageHotspotFragment extends Fragment implements ImageHotspotView.HotspotClickInterface {
    private static final String TAG = ImageHotspotFragment.class.getCanonicalName();
    public static String CONTENT_KEYWORD = "content";
    private ImageHotspotPageVO imageHotspotVO;
    private View closePopup;
    private TextView popup_title;
    private TextView popup_text;
    private View doActionView;
    private GM_Notifier gmNotifier;



    /**
     * Storing the page data in the arguments lets the system rebuild the fragment with the same
     * content.
     */
    public static ImageHotspotFragment getInstance(ImageHotspotPageVO imageHotspotVO) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT_KEYWORD, imageHotspotVO);
        ImageHotspotFragment fragment = new ImageHotspotFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private MovioActivity movioActivity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a MovioActivity, and its application must implement
        // GM_IContext; otherwise these casts throw.
        movioActivity = (MovioActivity) getActivity();
        gmNotifier = new GM_Notifier((GM_IContext) movioActivity.getApplication());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state takes priority over the arguments; one of them must carry the key, or
        // imageHotspotVO stays null and setting the title fails.
        if (savedInstanceState != null) {
            imageHotspotVO = savedInstanceState.getParcelable(CONTENT_KEYWORD);
        } else if (getArguments().containsKey(CONTENT_KEYWORD)) {
            imageHotspotVO = getArguments().getParcelable(CONTENT_KEYWORD);
        }

        final ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.image_hotspot_page, container, false);

        TextView title = (TextView) layout.findViewById(R.id.page_title);
        title.setText(imageHotspotVO.getTitle());
        TextView subtitle = (TextView) layout.findViewById(R.id.page_subtitle);
        subtitle.setText(imageHotspotVO.getSubtitle());

        final ImageHotspotView ih = (ImageHotspotView) layout.findViewById(R.id.imageHotspot1);
        ih.setPopupListener(this);
        // Areas can be added before the image because the overlay only scales them once the
        // pre-draw pass has computed the ratio.
        for (HotSpotVO hotspot : imageHotspotVO.getHotspots()) {
            ih.addArea(hotspot);
        }
        final Bitmap bitmap;
        // Without an image the bundled placeholder is shown; otherwise the file is decoded from
        // disk and sampled to the screen size.
        if (imageHotspotVO.getImage() == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.not_available);
            ih.setImage(bitmap);
        } else {
            bitmap = ImageUtils.decodeSampledBitmapFromDisk(getActivity(), imageHotspotVO.getImage().getFileName(), Utils.getScreenWidth(getActivity()), Utils.getScreenHeigth(getActivity()), false);
            ih.setImage(bitmap);
        }

        final StyledWebView text = (StyledWebView) layout.findViewById(R.id.text);
        String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychild_template);
        // The template is read through a listener callback; when it completes, the placeholder tag
        // is replaced with the page text and rendered.
        text.loadHtmlFromFile(filename, new HtmlFileReadingListener() {
            @Override
            public void onReadCompleate() {
                text.replaceTagFromHtml("{{{content}}}", imageHotspotVO.getText());
                text.render();
            }

            @Override
            public void onError() {
                // The read may finish after the fragment has been removed, so the view is only
                // touched while the fragment is still added.
                if (isAdded())
                    text.setVisibility(View.GONE);
            }
        });

        popup = (ViewGroup) layout.findViewById(R.id.popup);
        popup_title = (TextView) popup.findViewById(R.id.popup_title);
        popup_text = (TextView) popup.findViewById(R.id.popup_text);
        doActionView = popup.findViewById(R.id.go_popup);
        closePopup = popup.findViewById(R.id.close_popup);
        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Cliccato su close popup");
                popup.setVisibility(View.GONE);
            }
        });
        // swallow touches so they don't reach the hotspot view below
        popup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The popup starts hidden until a hotspot is tapped.
        onPopupClose();
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreateView restore the page after recreation from saved state.
        outState.putParcelable(CONTENT_KEYWORD, imageHotspotVO);
    }

    private ViewGroup popup;

    /**
     * Hands the internal link and the hosting activity to whatever handles the "open_content"
     * notification.
     */
    public void popupDoAction(String linkInterno) {
        OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
        ocb.link = linkInterno;
        ocb.activity = movioActivity;
        gmNotifier.send("open_content", ocb);
    }

    /**
     * Places the popup horizontally by comparing its width with the screen width. With a 200 wide
     * popup on a 1080 screen: x=1000 gives 100+1000 > 1080, so left is 800 and the popup ends at
     * the tap; x=50 gives 50-100 < 0, so left is 50; x=500 centres it at left 400. Before the
     * popup has ever been laid out its width is 0, so the left margin is simply x. The top edge
     * always sits at y.
     */
    @Override
    public void onPopupOpen(final HotSpotVO area, int x, int y) {
        Log.i(TAG, "Description: " + area.getDescription());
        popup_text.setText(area.getDescription());
        popup_title.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = popup.getLayoutParams();
        // If the popup's layout params carry no margins, nothing is shown at all.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) popup.getLayoutParams();
            if (popup.getWidth() / 2 + x  >  Utils.getScreenWidth(getActivity())) {
                marginLayoutParams.leftMargin = x - popup.getWidth();
            }else if(x - popup.getWidth()/2 <  0){
                marginLayoutParams.leftMargin = x ;
            } else {
                marginLayoutParams.leftMargin = x - popup.getWidth() / 2;
            }

            marginLayoutParams.topMargin = y;
            // Set again so an already visible popup is laid out at the new spot.
            popup.setLayoutParams(marginLayoutParams);
            popup.setVisibility(View.VISIBLE);
            // Tooltips hide the action button. For links, a new click listener is set on each
            // opening so the button acts on the hotspot tapped most recently.
            if (area.getType() == HOTSPOT_ACTION_TYPE.tooltip)
                doActionView.setVisibility(View.GONE);
            else if (area.getType() == HOTSPOT_ACTION_TYPE.link) {
                doActionView.setVisibility(View.VISIBLE);
                doActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupDoAction(area.getSrcInt());
                    }
                });
            } else if (area.getType() == HOTSPOT_ACTION_TYPE.linkEx) {
                doActionView.setVisibility(View.VISIBLE);
                doActionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL goes straight into an ACTION_VIEW intent; if no installed app
                        // can handle it, startActivity throws ActivityNotFoundException.
                        String url = area.getSrc();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        getActivity().startActivity(i);
                    }
                });
            }
        }
    }

    /**
     * Called by the hotspot view for every touch that does not end with a release on an area.
     */
    @Override
    public void onPopupClose() {
        popup.setVisibility(View.GONE);
    }
}
