/*
 * Shows an exhibition page: a header with title, subtitle, an optional banner and up to nine
 * labelled detail lines split over two columns, followed by a pager of sub-pages with an icon
 * indicator and a sub-page title line. The page value is read from the arguments on first creation
 * and from the saved state after recreation, and onSaveInstanceState writes it back. buildPager
 * fills the list of sub-page descriptors that both the adapter and onPageSelected read. This keeps
 * the title shown in step with the index of the selected page.
 */
package com.meta.movio.pages.dynamics.exibithion.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.vo.ExibithionPageVO;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Utils;
import com.viewpagerindicator.IconPageIndicator;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class ExibithionFragment extends Fragment implements ViewPager.OnPageChangeListener {

	private static final String TAG = ExibithionFragment.class.getCanonicalName();
	/**
	 * The same key is used by getInstance for the arguments and by onSaveInstanceState, so the
	 * restore in onCreateView finds the value under one name in either bundle.
	 */
	public static String CONTENT_KEYWORD = "content";

	/**
	 * Assigned in onCreateView before buildPager runs, because buildPager ends by calling
	 * onPageSelected, which writes into this view.
	 */
	private TextView titleSubpage;

	private ExibithionPageVO exibithionPageVO;

    /**
     * Application context handed to the page adapter; it is set in onCreateView before buildPager
     * uses it.
     */
    private Context context;

    /**
     * Ordered descriptors of the sub-pages, shared by the adapter and by onPageSelected, which
     * looks titles up by page position.
     */
    private ArrayList<Subpage> sottopagine = new ArrayList<Subpage>();


    public static ExibithionFragment getInstance(ExibithionPageVO exibithionPageVO){

        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT_KEYWORD, exibithionPageVO);

        ExibithionFragment fragment = new ExibithionFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Saved state takes precedence over the arguments, so after recreation the value stored by
		// onSaveInstanceState is the one shown.
		if (savedInstanceState != null){
			this.exibithionPageVO = (ExibithionPageVO) savedInstanceState.get(CONTENT_KEYWORD);
		}
		else if (getArguments().containsKey(CONTENT_KEYWORD)){
			this.exibithionPageVO = getArguments().getParcelable(CONTENT_KEYWORD);
		}

		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.exibithion_page, container, false);


		this.context = getActivity().getApplicationContext();


		TextView title = (TextView) layout.findViewById(R.id.page_title);
		title.setText(exibithionPageVO.getTitle());

		// SUBTITLE
		TextView subtitle = (TextView) layout.findViewById(R.id.page_subtitle);
		subtitle.setText(exibithionPageVO.getSubtitle());


		SmartImageView imgBanner = (SmartImageView) layout.findViewById(R.id.img_banner);

		//QUINDI POPOLO LA PAGINA CON IL TESTO APPROPRIATO
		buildTextOnHeader(layout);

		this.titleSubpage = (TextView) layout.findViewById(R.id.txt_subpage_title);

		int widthBanner = imgBanner.getWidth();
		int heightBanner = imgBanner.getHeight();

		// EXIBIHTION
		ImageVO imgVO = exibithionPageVO.getBanner();
		// With a banner, the image is loaded from assets at the screen width and at the height
		// given by the dimension resource; without one, the view is set to GONE so it takes no
		// space.
		if (imgVO != null ) {
			imgBanner.setImageFromAssets(imgVO.getFileName(), Utils.getScreenWidth(getActivity()),
                    (int)getResources().getDimension(R.dimen.digital_exibithion_banner_heigth), true, R.drawable.not_available);


        }
        else
            imgBanner.setVisibility(View.GONE);





        // Runs after titleSubpage has been found, since building the pager immediately selects
        // page zero and sets its title.
        buildPager(layout);

		return layout;
	}

	private void buildTextOnHeader(ViewGroup layout) {


		// Each of the nine optional fields is added only when it is non-null and non-empty, in
		// this fixed order, and each is formatted by its own string resource. The ticket value is
		// first turned from HTML into plain text, and every finished line is rendered through
		// Html.fromHtml below.
		ArrayList<String> testiSinistra = new ArrayList<String>();


		if (exibithionPageVO.getUser() != null && exibithionPageVO.getUser().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_utenti,exibithionPageVO.getUser()));
		if (exibithionPageVO.getUrl() != null && exibithionPageVO.getUrl().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_link,exibithionPageVO.getUrl()));
		if (exibithionPageVO.getPlace() != null && exibithionPageVO.getPlace().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_luogo,exibithionPageVO.getPlace()));
		if (exibithionPageVO.getCategory() != null && exibithionPageVO.getCategory().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_tema,exibithionPageVO.getCategory()));
		if (exibithionPageVO.getTicket() != null && exibithionPageVO.getTicket().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_accesso,Html.fromHtml(exibithionPageVO.getTicket()).toString()));
		if (exibithionPageVO.getDuration() != null && exibithionPageVO.getDuration().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_durata,exibithionPageVO.getDuration()));
		if (exibithionPageVO.getVernissage() != null && exibithionPageVO.getVernissage().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_ianugurazione,exibithionPageVO.getVernissage()));
		if (exibithionPageVO.getOpeningTime() != null && exibithionPageVO.getOpeningTime().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_orario,exibithionPageVO.getOpeningTime()));
		if (exibithionPageVO.getVenue() != null && exibithionPageVO.getVenue().length() > 0)
			testiSinistra.add(getString(R.string.exibithion_sede,exibithionPageVO.getVenue()));



        LayoutInflater inflate = LayoutInflater.from(getActivity());

        // Counts the lines placed so far: the first five go to the left column and the sixth
        // onward go to the right. Example: with seven non-empty fields, lines one to five go left
        // and lines six and seven go right.
        int conteggioInserite=0;

		ViewGroup leftLayoutPanel = (ViewGroup) layout.findViewById(R.id.cnt_left);
        ViewGroup rightLayoutPanel = (ViewGroup) layout.findViewById(R.id.cnt_right);


        for (String testo : testiSinistra){
            // Every line gets its own inflated header view without a parent; it is attached only
            // when added to one of the two columns.
            View temp = inflate.inflate(R.layout.exibithion_text_header, null);
            TextView textHeader = (TextView) temp.findViewById(R.id.text);
            textHeader.setText(Html.fromHtml(testo));
            conteggioInserite++;
            if (conteggioInserite>5)
                rightLayoutPanel.addView(temp);
            else
                leftLayoutPanel.addView(temp);
        }
	}



    private void buildPager(ViewGroup layout){

        // Intro, contacts and credits are always present; map and bookings are optional. That
        // gives 3 to 5 pages. onPageSelected indexes this same list, so its order must match the
        // adapter's pages. It is emptied first, since a rebuilt view calls this again on the same
        // fragment.
        sottopagine.clear();
        sottopagine.add(new Subpage(getString(R.string.exibithion_intro_title),R.drawable.ic_exi_intro_state, SUBPAGE_TYPE.intro));
        if (exibithionPageVO.isMapsEnabled())
            sottopagine.add(new Subpage(getString(R.string.exibithion_mappa_title),R.drawable.ic_exi_mappa_state, SUBPAGE_TYPE.mappa));
        if (exibithionPageVO.getEmail() != null && exibithionPageVO.getEmail().length() > 0)
            sottopagine.add(new Subpage(getString(R.string.exibithion_prenotazioni_title),R.drawable.ic_exi_prenotazioni_state, SUBPAGE_TYPE.prenotazioni));
        sottopagine.add(new Subpage(getString(R.string.exibithion_contatti_title),R.drawable.ic_exi_contatti_state, SUBPAGE_TYPE.contatti));
        sottopagine.add(new Subpage(getString(R.string.exibithion_crediti_title),R.drawable.ic_exi_crediti_state, SUBPAGE_TYPE.crediti));


        ViewPager viewPager = (ViewPager) layout.findViewById(R.id.pager);
        IconPageIndicator mIndicator = (IconPageIndicator) layout.findViewById(R.id.indicator);


        // The adapter receives this same list instance, so its pages and the titles read in
        // onPageSelected follow one order.
        ExibitionPageAdapter fragmentAdapter = new ExibitionPageAdapter(getChildFragmentManager(),context,exibithionPageVO,sottopagine);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOnPageChangeListener(this);
        // The indicator is bound only after the pager has its adapter, and it also reports page
        // changes to this fragment.
        mIndicator.setViewPager(viewPager);
        mIndicator.setOnPageChangeListener(this);

        // Shows the first sub-page's title at once, because the pager starts on page zero without
        // a selection callback.
        onPageSelected(0);

    }

    @Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// The position indexes sottopagine directly, so it must fall within the list built by
		// buildPager.
		this.titleSubpage.setText(sottopagine.get(position).getTitle());
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the page value is saved. The sub-page list is rebuilt from it when the view is
		// created again.
		outState.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
	}
	

}
