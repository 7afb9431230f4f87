/*
 * Builds an exhibition page from a parcelable page object: title, subtitle, an optional banner, up
 * to four labelled info lines split over two columns, and a three-tab pager of intro, contacts and
 * credits. onCreateView reads the page object from saved state first, else from the arguments set
 * by getInstance, and onSaveInstanceState writes it back so a recreated fragment finds it again.
 * The fragment listens to both the pager and its icon indicator, and each selection sets the
 * subpage title from the shared subpage list.
 */
package com.meta.movio.pages.dynamics.digitalexibithion.view;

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
import com.meta.movio.pages.dynamics.exibithion.view.SUBPAGE_TYPE;
import com.meta.movio.pages.dynamics.exibithion.view.Subpage;
import com.meta.movio.pages.vo.DigitalExibithionPageVO;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Utils;
import com.viewpagerindicator.IconPageIndicator;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class DigitalExibithionFragment extends Fragment implements ViewPager.OnPageChangeListener {
	private static final String TAG = DigitalExibithionFragment.class.getCanonicalName();
	public static String CONTENT_KEYWORD = "content";
	private DigitalExibithionPageVO exibithionPageVO;
	private Context context;
	private TextView titleSubpage;
	/**
	 * Shared with the pager adapter by reference, so its order and size are the tab positions and
	 * tab count that both of them use.
	 */
	private ArrayList<Subpage> sottopagine = new ArrayList<Subpage>();

	/**
	 * The page object goes into the arguments bundle under CONTENT_KEYWORD, which onCreateView
	 * reads when there is no saved state.
	 */
	public static DigitalExibithionFragment getInstance(DigitalExibithionPageVO exibithionPageVO) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(CONTENT_KEYWORD, exibithionPageVO);

		DigitalExibithionFragment fragment = new DigitalExibithionFragment();

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Saved state wins over the arguments, so after recreation the object used is the one
		// stored by onSaveInstanceState.
		if (savedInstanceState != null) {
			exibithionPageVO = (DigitalExibithionPageVO) savedInstanceState.get(CONTENT_KEYWORD);
		} else if (getArguments().containsKey(CONTENT_KEYWORD)) {
			exibithionPageVO = (DigitalExibithionPageVO) getArguments().getParcelable(CONTENT_KEYWORD);
		}
		ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.digitalexibithion_page, container, false);
		context = getActivity().getApplicationContext();
		TextView title = (TextView) layout.findViewById(R.id.page_title);
		title.setText(exibithionPageVO.getTitle());
		TextView subtitle = (TextView) layout.findViewById(R.id.page_subtitle);
		subtitle.setText(exibithionPageVO.getSubtitle());
		SmartImageView imgBanner = (SmartImageView) layout.findViewById(R.id.img_banner);
		buildTextOnHeader(layout);
		// Must be looked up before buildPager runs, because buildPager calls onPageSelected(0),
		// which writes into this view.
		titleSubpage = (TextView) layout.findViewById(R.id.txt_subpage_title);
		int width = imgBanner.getWidth();
		int height = imgBanner.getHeight();
		ImageVO banner = exibithionPageVO.getBanner();
		// With a banner, the image is requested at full screen width and at the height from the
		// dimension resource, with not_available as fallback drawable. Without one the view is
		// GONE, so it takes no space in the layout.
		if (banner != null) {
			imgBanner.setImageFromAssets(banner.getFileName(), Utils.getScreenWidth(getActivity()), (int) getResources().getDimension(R.dimen.digital_exibithion_banner_heigth),
					true, R.drawable.not_available);
		} else {
			imgBanner.setVisibility(View.GONE);
		}
		buildPager(layout);
		return layout;
	}

	/**
	 * Each of user, link, language and category adds a formatted line only when it is non-null and
	 * non-empty, so there can be zero to four lines.
	 */
	private void buildTextOnHeader(ViewGroup layout) {
		ArrayList<String> headerText = new ArrayList<>();
		if (exibithionPageVO.getUser() != null && exibithionPageVO.getUser().length() > 0)
			headerText.add(getString(R.string.exibithion_utenti, exibithionPageVO.getUser()));
		if (exibithionPageVO.getUrl() != null && exibithionPageVO.getUrl().length() > 0)
			headerText.add(getString(R.string.exibithion_link, exibithionPageVO.getUrl()));
		if (exibithionPageVO.getLanguage() != null && exibithionPageVO.getLanguage().length() > 0)
			headerText.add(getString(R.string.exibithion_testo, exibithionPageVO.getLanguage()));
		if (exibithionPageVO.getCategory() != null && exibithionPageVO.getCategory().length() > 0)
			headerText.add(getString(R.string.exibithion_tema, exibithionPageVO.getCategory()));
		LayoutInflater inflate = LayoutInflater.from(getActivity());
		int conteggioInserite = 0;
		ViewGroup leftColumn = (ViewGroup) layout.findViewById(R.id.cnt_left);
		ViewGroup rightColumn = (ViewGroup) layout.findViewById(R.id.cnt_right);
		for (String testo : headerText) {
			View temp = inflate.inflate(R.layout.exibithion_text_header, null);
			TextView textHeader = (TextView) temp.findViewById(R.id.text);
			// The formatted strings are rendered as HTML, so markup in the resource templates
			// shows as styling rather than as text.
			textHeader.setText(Html.fromHtml(testo));
			// The counter is incremented before the test, so lines one and two go left and lines
			// three and four go right. With only user, link and language set, user and link fill
			// the left column and language goes to the right.
			if (++conteggioInserite > 2)
				rightColumn.addView(temp);
			else
				leftColumn.addView(temp);
		}

	}

	/**
	 * The order of this list fixes the pager positions: 0 intro, 1 contacts, 2 credits. The
	 * adapter, the icons and onPageSelected all index this same list. It is emptied first, since a
	 * rebuilt view calls this again on the same fragment.
	 */
	private void buildPager(ViewGroup layout) {
		sottopagine.clear();
		sottopagine.add(new Subpage(getString(R.string.digital_exibithion_intro_title), R.drawable.ic_exi_intro_state, SUBPAGE_TYPE.intro));
		sottopagine.add(new Subpage(getString(R.string.exibithion_contatti_title), R.drawable.ic_exi_contatti_state, SUBPAGE_TYPE.contatti));
		sottopagine.add(new Subpage(getString(R.string.exibithion_crediti_title), R.drawable.ic_exi_crediti_state, SUBPAGE_TYPE.crediti));
		ViewPager viewPager = (ViewPager) layout.findViewById(R.id.pager);

		IconPageIndicator indicator = (IconPageIndicator) layout.findViewById(R.id.indicator);
		DigitalExibitionPageAdapter fragmentAdapter = new DigitalExibitionPageAdapter(getChildFragmentManager(), context, exibithionPageVO, sottopagine);
		viewPager.setAdapter(fragmentAdapter);
		// Both the pager and the indicator report to this fragment, so a swipe or an icon tap
		// updates the subpage title.
		viewPager.setOnPageChangeListener(this);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(this);
		onPageSelected(0);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// position indexes sottopagine, which holds three entries once buildPager has run, so
		// positions 0 to 2 are valid.
		titleSubpage.setText(sottopagine.get(position).getTitle());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(CONTENT_KEYWORD, exibithionPageVO);
	}

}
