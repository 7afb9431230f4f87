/*
 * Builds the home page from a HomePageVO: a title and subtitle, an optional image slider, and
 * content boxes that send an open_content notification with their page id when tapped. The content
 * comes from the fragment arguments or the saved state. onCreateView only looks up the containers,
 * because the box sizes depend on measured heights. On each resume the fragment registers itself
 * with MainActivity as a global layout listener. onGlobalLayout then reads the measured height of
 * cnt_boxes, sizes the slider or the header box, inflates one box per list entry and fills each
 * box in. These steps share boxSliderHeight, boxBottomHeight and boxColumnWidth, so they must run
 * in that order.
 */
package com.meta.movio.pages.dynamics.home.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.MovioActivity;
import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.slider.SliderPager;
import com.meta.movio.pages.vo.HomePageVO;
import com.meta.movio.pages.vo.HomeSingleBoxContentVO;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;

import it.evvobex.movio.greek_coins.R;
import it.evvobex.mvc.classes.GM_Notifier;
import it.evvobex.mvc.interfaces.GM_IContext;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

	private static final String TAG = HomeFragment.class.getCanonicalName();
	/**
	 * Root view inflated in onCreateView; the build methods look up children through it, and
	 * onDestroy clears and drops it.
	 */
	private ViewGroup layout;
	/**
	 * Measured height of cnt_boxes, set in buildViewForSlider; the slider or the header box takes
	 * half of it.
	 */
	private int boxSliderHeight; // includes space between boxes and slider
	/**
	 * Bundle key used both for the fragment arguments and for the saved instance state, so either
	 * source yields the same HomePageVO.
	 */
	public static String CONTENT_KEYWORD = "homeContents";
	private HomePageVO homeContentVO;
	private ViewGroup cntBoxes;
	/**
	 * Holds the first box when there is no slider; it is hidden while the slider is shown.
	 */
	private ViewGroup headerBox;
	private ViewGroup leftColumn;
	private ViewGroup rightColumn;
	/**
	 * Area below the slider or the header box; its height is set to boxBottomHeight.
	 */
	private ViewGroup bottomBoxes;
	/**
	 * Pixel width given to the column boxes' images, set by buildViewNoSlider or
	 * buildViewWithSlider.
	 */
	private int boxColumnWidth; // 2 columns for boxes under slider
	/**
	 * Height in pixels of the bottom area, from which the left and right box image heights are
	 * derived.
	 */
	private int boxBottomHeight;
	/**
	 * Sends the open_content notification when a box is tapped.
	 */
	private GM_Notifier gmNotifier;
	private RelativeLayout slider;
	private SliderPager mPager;
	private HomeSliderAdapter sliderAdapter;
	
	/**
	 * Passes the content through a Bundle so the system can recreate the fragment with the same
	 * HomePageVO.
	 */
	public static Fragment getInstance(HomePageVO contents) {
		Bundle arguments = new Bundle();
		arguments.putParcelable(CONTENT_KEYWORD, contents);
		HomeFragment f = new HomeFragment();
		f.setArguments(arguments);
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The application object must implement GM_IContext, or this cast throws
		// ClassCastException.
		gmNotifier = new GM_Notifier((GM_IContext) getActivity().getApplication());
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                             Bundle savedInstanceState) {    	
        layout = (ViewGroup) inflater.inflate(R.layout.home_fragment, container, false);

        // Saved state wins over the arguments, so after recreation the VO stored by
        // onSaveInstanceState is used.
        if (savedInstanceState != null) {
            homeContentVO = (HomePageVO) savedInstanceState.get(CONTENT_KEYWORD);
        } else if (getArguments().containsKey(CONTENT_KEYWORD)){
            homeContentVO = (HomePageVO) getArguments().getParcelable(CONTENT_KEYWORD) ;
        }
        // With no content the view fields stay null, and onResume then skips the layout listener,
        // so no build method runs.
        if (homeContentVO == null) {
        	Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + HomePageVO.class.getCanonicalName() +
        			  ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        } else {
        	cntBoxes = (ViewGroup) layout.findViewById(R.id.cnt_boxes);
        	leftColumn = (ViewGroup) layout.findViewById(R.id.leftColumn);
        	rightColumn = (ViewGroup) layout.findViewById(R.id.rightColumn);
        	headerBox = (ViewGroup) layout.findViewById(R.id.header_box);
        	bottomBoxes = (ViewGroup) layout.findViewById(R.id.boxes);
        	sliderAdapter = new HomeSliderAdapter(getChildFragmentManager(), homeContentVO.getSliderImages(), (boxSliderHeight / 2));
        	slider = (RelativeLayout) layout.findViewById(R.id.slider);
        	mPager = (SliderPager) layout.findViewById(R.id.pager);
        }

        return layout;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// The page is built only when content exists, because onGlobalLayout reads homeContentVO.
		if (homeContentVO != null) {
			((MainActivity) getActivity()).addGlobalLayoutListener(this);
		}
	    // Paging needs both the pager and the adapter, which exist only when content was found in
	    // onCreateView.
	    if (mPager != null && sliderAdapter != null) {
	    	mPager.startAutomaticPaging(getActivity(), sliderAdapter.getCount());
	    }
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
	    // Stops the slider's automatic paging while the fragment is not in the foreground.
	    if (mPager != null && sliderAdapter != null) {
	    	mPager.stopAutomaticPaging();
	    }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// homeContentVO may be null here; the next onCreateView then reads null back and logs the
		// error again.
		outState.putParcelable(CONTENT_KEYWORD, homeContentVO);
	}
	
	/*
	 * HEADER (PAGE TITLE AND SUBTITLE)
	 */
	
	private void buildHeader() {
		TextView title = (TextView) layout.findViewById(R.id.page_title);
		title.setText(homeContentVO.getTitle());
		
		TextView abstr = (TextView) layout.findViewById(R.id.page_subtitle);
        abstr.setText(homeContentVO.getSubtitle());
	}
	
	/*
	 * SLIDER - BUILD VIEW
	 */
	
	private void buildViewForSlider() {
		// This runs from onGlobalLayout because cnt_boxes has a height only after layout, and it
		// fixes the two heights that every later box size is derived from.
		Log.i(TAG, "buildViewForSlider()");
		// calculate the height of slider and bottom boxes
		boxSliderHeight = cntBoxes.getHeight();
		// Example: a cnt_boxes height of 1000 px and a 20 px spacing dimension give 1000 / 2 - 20
		// = 480 px for the bottom boxes, while the slider gets 500 px.
		boxBottomHeight = (int) (boxSliderHeight / 2 - getResources().getDimension(R.dimen.space_between_slider_and_boxes));
		
    	// A null or empty image list counts as no slider, and the header box then takes the
    	// slider's half of the height.
    	if (homeContentVO.getSliderImages() != null && homeContentVO.getSliderImages().size() != 0) {
    		if (mPager != null && sliderAdapter != null) {
    			mPager.startAutomaticPaging(getActivity(), sliderAdapter.getCount());
    		}
    		// The adapter is attached only here, when the page is built, so the pager has no
    		// adapter before the first layout pass.
    		mPager.setAdapter(sliderAdapter);
    		slider.setVisibility(View.VISIBLE);
    		headerBox.setVisibility(View.GONE);
    		
    		LinearLayout.LayoutParams sliderParams = 
					(LinearLayout.LayoutParams) slider.getLayoutParams(); 
			sliderParams.width = ViewGroup.LayoutParams.MATCH_PARENT; 
			sliderParams.height = boxSliderHeight / 2;
			slider.setLayoutParams(sliderParams);
    	    
    	    LinearLayout.LayoutParams bottomParam = 
					(LinearLayout.LayoutParams) bottomBoxes.getLayoutParams(); 
    	    bottomParam.width = ViewGroup.LayoutParams.MATCH_PARENT; 
    	    bottomParam.height = boxBottomHeight;
    	    bottomBoxes.setLayoutParams(bottomParam);
    	} else {
    		slider.setVisibility(View.GONE);
    		headerBox.setVisibility(View.VISIBLE);
    		
    		/*
    		 * BOXES INSTEAD OF SLIDER
    		 */
    		boxBottomHeight = boxSliderHeight / 2;
    		// Without a slider the bottom area keeps the full half height assigned above, with no
    		// spacing subtracted, e.g. 500 px for a 1000 px container.
    		LinearLayout.LayoutParams bottomParam = 
					(LinearLayout.LayoutParams) bottomBoxes.getLayoutParams(); 
    		bottomParam.width = ViewGroup.LayoutParams.MATCH_PARENT; 
    		bottomParam.height = boxBottomHeight;
    	    bottomBoxes.setLayoutParams(bottomParam);
    	    
    	    LinearLayout.LayoutParams headerBoxParam = 
					(LinearLayout.LayoutParams) headerBox.getLayoutParams(); 
    	    headerBoxParam.width = ViewGroup.LayoutParams.MATCH_PARENT; 
    	    headerBoxParam.height = boxSliderHeight / 2;
    	    headerBox.setLayoutParams(headerBoxParam);
    	}
    }
	
	/*
	 * BOXES - BUILD VIEW
	 */
	
	private void buildViewForContents(LayoutInflater inflater) {
		// add box contents to layout
		final ArrayList<HomeSingleBoxContentVO> boxes = homeContentVO.getBoxes();
		// Built again after each resume: the boxes of the last build are removed first.
		headerBox.removeAllViews();
		// Right-column boxes live inside that column's first child, which must be a ViewGroup;
		// that inner container is what gets cleared and refilled.
		leftColumn.removeAllViews();
		((ViewGroup) rightColumn.getChildAt(0)).removeAllViews();
        if (boxes == null) {
        	Log.e(TAG, "Impossibile costruire il Fragment relativo all'immagine nello slider: nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");
        } else {
        	// This slider test matches the one in buildViewForSlider, so the box arrangement
        	// agrees with whether the slider or the header box is visible.
        	boolean sliderExist = (homeContentVO.getSliderImages() != null && homeContentVO.getSliderImages().size() > 0);
        	if (sliderExist) {
        		// Slider exists
        		buildViewWithSlider(boxes, inflater);
        	} else {
        		// slider doesn't exist
        		buildViewNoSlider(boxes, inflater);
        	}
        }
    }

	/**
	 * Without a slider the first box fills the header box and the second fills the left column.
	 * Any further boxes stack in the right column's inner container in list order.
	 */
	private void buildViewNoSlider(final ArrayList<HomeSingleBoxContentVO> boxes, LayoutInflater inflater) {
		ViewGroup layoutBox;
		ViewGroup.LayoutParams layoutParams;
		switch (boxes.size()) {
			case 0:
				break;
				
			case 1:
				// First box
				layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT
						);
				// A single box takes the whole header box, and the bottom area is hidden.
				bottomBoxes.setVisibility(View.GONE);
				buildLayoutForBox(inflater, headerBox, layoutParams);
				break;
				
			// With two boxes, one goes in the header and one in a full-width left column, and the
			// right column is hidden. boxColumnWidth becomes the screen width minus both side
			// margins, e.g. 1080 - 2 * 30 = 1020 px.
			case 2:
				// Second box
				boxColumnWidth = (int) ((Utils.getScreenWidth(getActivity()) - 2 * getResources().getDimension(R.dimen.margin_right_left_for_boxes)));
				layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT
						);
				rightColumn.setVisibility(View.GONE);
				LinearLayout.LayoutParams leftColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				leftColumn.setLayoutParams(leftColumnParams);
				buildLayoutForBox(inflater, headerBox, layoutParams);
				buildLayoutForBox(inflater, leftColumn, layoutParams);
				break;
			
			default:
				// define box sizes
				layoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 
							ViewGroup.LayoutParams.MATCH_PARENT
							);
				// For two equal columns, a 1080 px screen with 30 px side margins and a 20 px
				// column gap gives (1080 - 60 - 20) / 2 = 500 px per column. The int cast
				// truncates before the integer halving.
				boxColumnWidth = (int)(Utils.getScreenWidth(getActivity()) - 2 * getResources().getDimension(R.dimen.margin_right_left_for_boxes) 
						- getResources().getDimension(R.dimen.space_between_columns_for_boxes)) / 2;
				
				LinearLayout.LayoutParams leftParams = 
						(LinearLayout.LayoutParams) leftColumn.getLayoutParams(); 
				leftParams.width = boxColumnWidth; 
				leftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				leftColumn.setLayoutParams(leftParams);
				
				LinearLayout.LayoutParams rightParams = 
						(LinearLayout.LayoutParams) rightColumn.getLayoutParams(); 
				rightParams.width = boxColumnWidth; 
				rightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				rightColumn.setLayoutParams(rightParams);
					
				// First box
				buildLayoutForBox(inflater, headerBox, layoutParams);
				
				// Second box
				buildLayoutForBox(inflater, leftColumn, layoutParams);
				
				// Right column
				for (int i = 2; i < boxes.size(); i++) {
					/*
					 * ADD BOX CONTENT LAYOUT
					 */
					// add the box to the inner layout of the right column
					layoutBox = (ViewGroup) rightColumn.getChildAt(0);
					// Every extra box goes into the same inner container, so child i there holds
					// box i + 2, the mapping buildViewForRightColumnBox relies on.
					buildLayoutForBox(inflater, layoutBox, layoutParams);

				}
				break;
		}
	}
	
	/**
	 * With a slider the header box is unused: box 0 goes to the left column, and boxes 1 and up go
	 * to the right column's inner container.
	 */
	private void buildViewWithSlider(final ArrayList<HomeSingleBoxContentVO> boxes, LayoutInflater inflater) {
		ViewGroup layoutBox;
		ViewGroup.LayoutParams layoutParams;
		
		switch (boxes.size()) {
		case 0:
			break;
			
		case 1:
			// A single box gets a full-width left column, e.g. 1080 - 2 * 30 = 1020 px, and its
			// height wraps its content; the right column is hidden.
			boxColumnWidth = (int) ((Utils.getScreenWidth(getActivity()) - 2 * getResources().getDimension(R.dimen.margin_right_left_for_boxes)));
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT
					);
			rightColumn.setVisibility(View.GONE);
			LinearLayout.LayoutParams leftColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			leftColumn.setLayoutParams(leftColumnParams);
			buildLayoutForBox(inflater, leftColumn, layoutParams);
			break;

		default:
			// define box sizes and margins
			layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT
						);

			// Same two-column width formula as in buildViewNoSlider.
			boxColumnWidth = (int)(Utils.getScreenWidth(getActivity()) - 2 * getResources().getDimension(R.dimen.margin_right_left_for_boxes) 
					- getResources().getDimension(R.dimen.space_between_columns_for_boxes)) / 2;
			
			LinearLayout.LayoutParams leftParams = 
					(LinearLayout.LayoutParams) leftColumn.getLayoutParams(); 
			leftParams.width = boxColumnWidth; 
			leftParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			leftColumn.setLayoutParams(leftParams);
			
			LinearLayout.LayoutParams rightParams = 
					(LinearLayout.LayoutParams) rightColumn.getLayoutParams(); 
			rightParams.width = boxColumnWidth; 
			rightParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rightColumn.setLayoutParams(rightParams);
				
			// First box
			buildLayoutForBox(inflater, leftColumn, layoutParams);
			
			// Right column
			for (int i = 1; i < boxes.size(); i++) {
				/*
				 * ADD BOX CONTENT LAYOUT
				 */
				// add the box to the inner layout of the right column
				layoutBox = (ViewGroup) rightColumn.getChildAt(0);
				// Child i of the inner container holds box i + 1, the mapping
				// buildViewForRightColumnBox relies on.
				buildLayoutForBox(inflater, layoutBox, layoutParams);

			}
			break;
		}
	}
	
	/**
	 * The box layout is inflated with no parent, so the layout attributes of its XML root are
	 * dropped. The given params, when not null, are set before the box is added to the container.
	 */
	private void buildLayoutForBox(LayoutInflater inflater, ViewGroup layout, ViewGroup.LayoutParams layoutParams) {
		ViewGroup layoutBox = (ViewGroup) inflater.inflate(R.layout.single_home_content, null);
		if (layoutParams != null) {
			layoutBox.setLayoutParams(layoutParams);
		}
		layout.addView(layoutBox);
	}
	
	/*
	 * BOXES - BUILD VIEW INTERNALS
	 */

	@Override
	public void onGlobalLayout() {
	    // The listener is removed first so the page is built once per registration, even though
	    // the size changes below cause further layout passes.
	    Log.i(TAG, "onGlobalLayout(),");

	    // the layout has been measured: stop listening
	    ((MainActivity) getActivity()).removeGlobalLayoutListener(this);
	    
	    // Create layout inflater
	    LayoutInflater inflater = LayoutInflater.from(getActivity());
	    
	    // Start to build the layout
        buildHeader();
        // buildViewForSlider must come before the other build steps because it measures the
        // heights. buildViewForContents must come before the three fill methods because they look
        // up the boxes it inflates.
        buildViewForSlider();
        buildViewForContents(inflater);

        // Each fill method repeats the box-count test of buildViewNoSlider or buildViewWithSlider,
        // so it touches only boxes that were inflated.
        buildViewForHeaderBox();
        buildViewForLeftColumnBox();
        buildViewForRightColumnBox();
	}

	/**
	 * Fills one inflated box. The view may be the container holding the box, since findViewById
	 * searches descendants. The position indexes the box list, and the sizes are the image view's
	 * pixel size.
	 */
	private void buildViewForBox(View view, final int position, int imageWidth, int imageHeight) {
		Log.i(TAG, "buildViewForBox " + position + ", " + imageWidth + "x" + imageHeight);
		// title of the content
		final ArrayList<HomeSingleBoxContentVO> boxes = homeContentVO.getBoxes();
		TextView title = (TextView) view.findViewById(R.id.title);
		view.getWidth();
		title.setText(boxes.get(position).getTitle().toUpperCase() );
		
		// set the cliclListener
		view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// send the notification that open the page
					OpenContentCmd.OpenContentBody ocb = new OpenContentCmd.OpenContentBody();
					// position and boxes are captured as finals, so a tap opens the page of the
					// list entry that filled this view.
					ocb.link = boxes.get(position).getPageId();
					ocb.activity = (MovioActivity) getActivity();
					// The page id and the current activity travel in the OpenContentBody of the
					// open_content notification.
					gmNotifier.send("open_content", ocb);
				}
			}
		);
		
		// image
		final ImageVO imageVO = boxes.get(position).getImageVO();
		String filename = "";
		if (imageVO != null) {
			filename = imageVO.getFileName();
		}
		// box size and image size
		final SmartImageView imageView = (SmartImageView) view.findViewById(R.id.image);
		// The image view gets the exact computed pixel size, which is also passed to
		// setImageFromAssets below.
		RelativeLayout.LayoutParams layoutParams = 
				new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		imageView.setLayoutParams(layoutParams);
		
		// forward arrow of the box, tinted with the home color
		ImageView freccia = (ImageView) view.findViewById(R.id.freccia);
		freccia.setImageDrawable(
				Utils.changeDrawableColor(getResources().getColor(R.color.home_forward_arrow_color),
										  getResources().getDrawable(R.drawable.forward)));

		// load the image from assets
		imageView.setImageFromAssets(filename, imageWidth, imageHeight, true, R.drawable.not_available);
	}
	
	/**
	 * Fills box 0 in the header, only when there is no slider and at least one box.
	 */
	private void buildViewForHeaderBox() {
		final ArrayList<HomeSingleBoxContentVO> boxes = homeContentVO.getBoxes();
		boolean sliderExist = (homeContentVO.getSliderImages() != null && homeContentVO.getSliderImages().size() > 0);
		if (!sliderExist && (boxes.size() != 0)) {
			int boxHeight;
			// A lone box uses the whole cnt_boxes height, otherwise half: 1000 px gives 1000 or
			// 500, and with a 16 px bottom spacing the image height is 984 or 484.
			boxHeight = boxes.size() == 1 && !sliderExist ? boxSliderHeight : boxSliderHeight / 2;
			int imageHeight = boxHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_space_between_boxes);
			// The width is the header box's current measured width.
			int imageWidth = headerBox.getWidth();
			Log.i(TAG, "Header box size: " + imageWidth + "x" + imageHeight);
			// view for header box
			buildViewForBox(headerBox, 0, imageWidth, imageHeight);
		}
	}
	
	private void buildViewForLeftColumnBox() {
		final ArrayList<HomeSingleBoxContentVO> boxes = homeContentVO.getBoxes();
		boolean sliderExist = (homeContentVO.getSliderImages() != null && homeContentVO.getSliderImages().size() > 0);
		// The index is 1 without a slider, because box 0 sits in the header, and 0 with a slider.
		int position = !sliderExist ? 1 : 0;
		// view for left column box
		if ( (boxes.size() != 0) && (sliderExist || boxes.size() != 1) ) {
			int imageWidth = boxColumnWidth;
			// For example, a boxBottomHeight of 480 and a 16 px spacing give 464 px.
			int imageHeight = boxBottomHeight - getResources().getDimensionPixelOffset(R.dimen.bottom_space_between_boxes);
			Log.i(TAG, "Left box size: " + imageWidth + "x" + imageHeight);
			View view = leftColumn;
			buildViewForBox(view, position, imageWidth, imageHeight);
		}
	}

	private void buildViewForRightColumnBox() {
		final ArrayList<HomeSingleBoxContentVO> boxes = homeContentVO.getBoxes();
		boolean sliderExist = (homeContentVO.getSliderImages() != null && homeContentVO.getSliderImages().size() > 0);
		// view for boxes in the right column
		if ( (!sliderExist || boxes.size() > 1) && (sliderExist || boxes.size() > 2) ) {
			int numberOfBoxes = boxes.size() - (sliderExist ? 1 : 2); // the first one or two boxes are not in the right column
			// depending the height of right columns in pixel calculate the size of boxes and images
			int imageWidth = calculateWidthOfImageInBoxOfRightColumn(boxColumnWidth);
			int imageHeight = calculateHeigthOfImageInBoxOfRightColumn(boxBottomHeight, numberOfBoxes);
			Log.i(TAG, "Right box size: " + imageWidth + "x" + imageHeight);
			// get the inner ViewGroup of the right column
			ViewGroup internalViewGroup = (ViewGroup) rightColumn.getChildAt(0);
			for (int i = 0; i < numberOfBoxes; i++) {
				View view = internalViewGroup.getChildAt(i);
				// Child i of the inner container was built for list entry i + 1 with a slider and
				// i + 2 without one.
				buildViewForBox(view, i + (sliderExist ? 1 : 2), imageWidth, imageHeight);
			}
		}
	}
	
	// return the width value in pixel
	private int calculateWidthOfImageInBoxOfRightColumn(int rightColumnWidthInPixel) {
		return rightColumnWidthInPixel;
	}
	
	// return the height values in pixel
	private int calculateHeigthOfImageInBoxOfRightColumn(int rightColumnHeight, int numberOfBoxes) {
		Resources resources = getActivity().getResources();
		int maxNumberOfBoxes = resources.getInteger(R.integer.maxNumberOfBoxesInRightColumns);
		// The count is capped at the maxNumberOfBoxesInRightColumns resource, so past the cap each
		// box keeps the height it would have at the cap.
		if (numberOfBoxes < maxNumberOfBoxes) {
			maxNumberOfBoxes = numberOfBoxes;
		}
		int paddingBottom = resources.getDimensionPixelOffset(R.dimen.bottom_space_between_boxes);
		// For example, a 480 px column, 16 px spacing and 5 boxes with a cap of 3 give (480 - 3 *
		// 16) / 3 = 144 px, while 2 boxes give (480 - 32) / 2 = 224 px.
		return (rightColumnHeight - maxNumberOfBoxes * paddingBottom) / maxNumberOfBoxes;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The view may never have been created, e.g. for a fragment restored and destroyed in the back stack.
		if (layout != null) {
			// Detaches the built views, then drops the root so that a later onCreateView inflates
			// a new one.
			layout.removeAllViews();
		}
		layout = null;
	}

}
