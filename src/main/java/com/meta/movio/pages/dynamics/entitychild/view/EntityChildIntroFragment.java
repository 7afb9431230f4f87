/*
 * Shows the introduction of an entity child page: an image slider, a list of images, fixed
 * thumbnails and HTML text built from a template. The page object comes from the saved state or
 * the fragment arguments, and onCreateView only inflates the layout. onResume registers the
 * fragment with MainActivity as a global layout listener, and onGlobalLayout unregisters it before
 * building the sections, so each resume builds them once. The slider, the fixed images and the
 * dialogs all read the same pagePageVO.
 */
package com.meta.movio.pages.dynamics.entitychild.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.movio.MainActivity;
import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.horizontalgallery.ImageClickListener;
import com.meta.movio.pages.common.horizontalgallery.ImageGalleryDialog;
import com.meta.movio.pages.common.horizontalgallery.ImageListFragment;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.common.slider.SliderAdapter;
import com.meta.movio.pages.common.slider.SliderPager;
import com.meta.movio.pages.common.styledwebview.CalculateWebViewHeightListener;
import com.meta.movio.pages.common.styledwebview.HtmlFileReadingListener;
import com.meta.movio.pages.common.styledwebview.StyledWebView;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.pages.vo.PagePageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

public class EntityChildIntroFragment extends Fragment implements
		OnImageGalleryClickListener, ViewTreeObserver.OnGlobalLayoutListener,ScrollViewListener
{
	/**
	 * Log tag.
	 */
	private static final String TAG = EntityChildIntroFragment.class.getCanonicalName();

	/**
	 * Tag used when the fixed-image gallery dialog is shown.
	 */
	private static final String DIALOG_TAG = "Gallery";
	/**
	 * Key used both for the arguments and for the saved state, so onCreateView can read either
	 * one.
	 */
	public static String CONTENT_KEYWORD = "content";
	protected PagePageVO pagePageVO;

	/**
	 * Holds the last gallery dialog opened, whether from the slider or from a fixed image.
	 */
	private ImageGalleryDialog dialog;
	/**
	 * Root view inflated in onCreateView, and the view that every build method fills; set to null
	 * in onDestroy.
	 */
	private ViewGroup layout;
	private  SliderPager mPager;
	private  PageIndicator mIndicator;
	private  SliderAdapter sliderAdapter;
	private ExtendedScrollView scroll;
	

	/**
	 * Wraps the page in a Bundle under CONTENT_KEYWORD, so it is restored when the system
	 * recreates the fragment.
	 */
	public static EntityChildIntroFragment getInstance(PagePageVO page)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable(CONTENT_KEYWORD, page);

		EntityChildIntroFragment pageFragment = new EntityChildIntroFragment();
		pageFragment.setArguments(bundle);

		return pageFragment;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// Saved state is checked before the arguments, so a restored instance uses the page it
		// saved itself.
		if ((savedInstanceState != null))
			pagePageVO = (PagePageVO) savedInstanceState.get(CONTENT_KEYWORD);
		else if (getArguments().containsKey(CONTENT_KEYWORD))
			pagePageVO = (PagePageVO) getArguments().getParcelable(
					CONTENT_KEYWORD);

		
		layout = (ViewGroup) inflater.inflate(
				R.layout.entity_child_intro, container, false);

		// With no page, the layout is returned empty and no scroll listener is set; onResume then
		// skips registration, so no build runs.
		if (pagePageVO == null)
		{
			Log.e(TAG, "Impossibile costruire il fragment per l'oggetto "
					+ PagePageVO.class.getCanonicalName()
					+ ": nessun contenuto \ufffd stato passato o salvato o il contenuto \ufffd null");

		}else
		{
			scroll = (ExtendedScrollView) layout.findViewById(R.id.scrollView);
			scroll.setScrollViewListener(this);
		}

		return layout;

	}
	

	protected void buildSliderGallery(ViewGroup layout)
	{
		Log.i(TAG, "buildSliderGallery()");
		final ArrayList<ImageVO> imageGallery = pagePageVO.getImageGallery();
		final ViewGroup imageslider = (ViewGroup) layout.findViewById(R.id.imageslider);
		
		// Sizes the whole root to the screen width and height before the slider is filled.
		layout.setLayoutParams(
						new FrameLayout.LayoutParams(
								Utils.getScreenWidth(getActivity()),
								Utils.getScreenHeigth(getActivity())));
		
         // The adapter's click callback opens a full-screen gallery of the slider images at the
         // tapped position.
         sliderAdapter = new SliderAdapter(
				getChildFragmentManager(),
				imageGallery, new OnImageGalleryClickListener()
				{

					@Override
					public void OnImageGalleryClicked(int position)
					{
						FragmentTransaction ft = getChildFragmentManager().beginTransaction();
						Fragment prev = getFragmentManager().findFragmentByTag(
								"Gallery");
						if (prev != null)
							ft.remove(prev);

						dialog = ImageGalleryDialog.getInstance(
								pagePageVO.getImageGallery());
						dialog.setPage(position);
						dialog.show(getChildFragmentManager(), "Gallery");

					}
				});
		
		mPager =(SliderPager)layout.findViewById(R.id.pager);
		
		// With no gallery images, the slider is hidden and the adapter is never attached to the
		// pager.
		if(imageGallery.isEmpty())
		{
			imageslider.setVisibility(View.GONE);
			return;
		}
			final ViewGroup bntNext = (ViewGroup) imageslider.findViewById(R.id.btn_slider_next);
			final ViewGroup btnPrev = (ViewGroup) imageslider.findViewById(R.id.btn_slider_prev);
			
			// Steps forward one page only while a next page exists. With 3 images and the current
			// page at 2, 3 < 3 fails, so nothing happens.
			bntNext.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					int current = mPager.getCurrentItem();
					if((current+1)<mPager.getAdapter().getCount())
						mPager.setCurrentItem(current+1, true);
				}
			});
			
			// Steps back one page only while the index stays at 0 or above.
			btnPrev.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					int current = mPager.getCurrentItem();
					if((current-1)>=0)
						mPager.setCurrentItem(current-1,true);	
				}
			});
			
			final ImageView imageNext = (ImageView) imageslider.findViewById(R.id.image_slider_next);
			final ImageView imagePrev = (ImageView) imageslider.findViewById(R.id.image_slider_prev);
			
			imageNext.setImageDrawable(Utils.changeDrawableColor(getResources().getColor(R.color.imagegallery_icon), getResources().getDrawable(R.drawable.slider_next)));
			imagePrev.setImageDrawable(Utils.changeDrawableColor(getResources().getColor(R.color.imagegallery_icon), getResources().getDrawable(R.drawable.slider_prev)));

			final TextView titoloSlider =  (TextView)imageslider.findViewById(R.id.title);
			
		mPager.setAdapter(sliderAdapter);
		
		// Keeps the title and the arrows in step with the visible page.
		ViewPager.OnPageChangeListener onPageChangeListener =  new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int position)
			{
				titoloSlider.setText(imageGallery.get(position).getTitle());
				
				// The previous arrow is hidden on the first page and the next arrow on the last.
				// With 3 images, page 0 hides prev and page 2 hides next.
				if(position==0)
					btnPrev.setVisibility(View.GONE);
				else
					btnPrev.setVisibility(View.VISIBLE);
				
				
				if(position==imageGallery.size()-1)
					bntNext.setVisibility(View.GONE);
				else
					bntNext.setVisibility(View.VISIBLE);
			}
		};
		// The same listener is given to the pager and to the indicator, so selections from either
		// one update the title and the arrows.
		mPager.setOnPageChangeListener(onPageChangeListener);
		
		mIndicator = (CirclePageIndicator)layout.findViewById(R.id.indicator);		
		mIndicator.setViewPager(mPager);
		mIndicator.setOnPageChangeListener(onPageChangeListener);
		
		// Sets the title and the arrows for the first page by hand.
		onPageChangeListener.onPageSelected(0);

	}

	protected void buildFixedImagesAndText(ViewGroup layout)
	{

		LinearLayout fixedImagesListView = (LinearLayout) layout.findViewById(R.id.fixed_images);
		// Built again after each resume: the images of the last build are removed first.
		fixedImagesListView.removeAllViews();
		ArrayList<ImageVO> fixedImages = pagePageVO.getFixedImages();

		LayoutInflater inflater = LayoutInflater.from(getActivity());

		View childLayout;
		TextView titleImage;
		SmartImageView smartImage;

		// One dimension is used as both width and height, so each thumbnail is loaded as a square.
		int wh = (int) getActivity().getResources().getDimension(R.dimen.fixed_image_width);
		
		if(fixedImages == null||fixedImages.size()==0)
			fixedImagesListView.setVisibility(View.GONE);
		else{
			int i = 0;
			for (ImageVO image : fixedImages)
			{

				childLayout = inflater.inflate(R.layout.fixedimage, null);
				titleImage = (TextView) childLayout.findViewById(R.id.fixed_image_title);
				
				smartImage = (SmartImageView) childLayout.findViewById(R.id.fixed_image);
			
				titleImage.setText(image.getTitle());
				
				smartImage.setImageFromAssets(image.getFileName(),wh,wh,true,R.drawable.not_available);
				
				// The counter gives each click listener the index of its image in the fixed images
				// list.
				smartImage.setOnClickListener(new ImageClickListener(this, i++));
				// Darken the image while it is pressed
				smartImage.setOnTouchListener( new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						SmartImageView imageView= (SmartImageView) v;
						
						switch(event.getAction())
						{
						case MotionEvent.ACTION_DOWN:
							imageView.setColorFilter(0x80fFFFFF,PorterDuff.Mode.MULTIPLY);
							break;
							
						case MotionEvent.ACTION_CANCEL:
						case MotionEvent.ACTION_UP:
							imageView.clearColorFilter();
							break;
						}
						
						// Returning false lets the click listener still receive the touch.
						return false;
					}
				});
				
				fixedImagesListView.addView(childLayout);

			}
		}

		final StyledWebView textVebView = (StyledWebView) layout.findViewById(R.id.page_text);
		
		textVebView.setVerticalScrollBarEnabled(false);
		textVebView.setHorizontalScrollBarEnabled(false);
	
		// Move events are consumed, so the web view does not scroll on its own; other events pass
		// through.
		textVebView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return event.getAction() == MotionEvent.ACTION_MOVE;
			}
		});
		
		if (pagePageVO.getText() != null)
		{
			
			// The template path is the HTML assets folder followed by the template's name.
			String filename = getResources().getString(R.string.assets_html_folder)
					+ getResources().getString(R.string.assets_html_entitychild_template);
			
			textVebView.loadHtmlFromFile(filename, new HtmlFileReadingListener()
			{
				@Override
				public void onReadCompleate()
				{
					String testoToInflate = "1<br/>";
					String text = "";
					for(int i = 0;i<50;i++)
					{
						text += testoToInflate;
					}
					text+= "<br/>FINE";
					// Puts the page text in place of the content placeholder in the loaded
					// template.
					textVebView.replaceTagFromHtml("{{{content}}}", pagePageVO.getText());
					// Once the rendered height is known, the web view is shown and set to that
					// height.
					textVebView.calculateHeight(new CalculateWebViewHeightListener()
					{			
						@Override
						public void onHeightCalculate(final int height)
						{
								// Views are changed only on the UI thread. The web view posts it, since
								// the fragment may have been detached by the time the height arrives.
								textVebView.post(new Runnable()
								{									
									@Override
									public void run()
									{
										textVebView.setVisibility(View.VISIBLE);
										try{
										// The cast assumes RelativeLayout parameters. If it fails,
										// the error is logged and layout is still requested.
										RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) textVebView.getLayoutParams();
										params.height = height;
										params.width = textVebView.getWidth();
										textVebView.setLayoutParams(params);
										
										}catch(Exception e)
										{
											Log.e(TAG,"resize excepion",e);
										}
										textVebView.requestLayout();
										// Also re-lays out the scroll view's child, so the
										// scrollable extent takes the new height.
										scroll.getChildAt(0).requestLayout();
										
										Log.i(TAG,"altezza calcolata: "+height+" altezza webview: "+textVebView.getHeight());
									}
								});
							
						}
					});
				
					textVebView.render();
				}
				
				@Override
				public void onError()
				{
					// The view is hidden only while the fragment is still attached.
					if (isAdded())
						textVebView.setVisibility(View.GONE);
				}
			});

		} else{
			textVebView.setVisibility(View.GONE);
			
		}
	}

	/**
	 * Places an ImageListFragment in one of two containers, depending on whether the page has a
	 * slider gallery.
	 */
	protected void buildImageList(ViewGroup layout)
	{
		ArrayList<ImageVO> imageList = pagePageVO.getImageList();
		if (imageList.isEmpty())
			Log.i(TAG, "NON CI SONO IMAGELIST DA INSERIRE");
		else
		{
			int cntImagelistTop;
			int cntImagelistBottom;

			cntImagelistTop = R.id.cnt_imagelist_top;
			cntImagelistBottom = R.id.cnt_imagelist_bottom;

			int cntImagelist;
			// With a gallery, the list goes to the bottom container. Without one, the top
			// container is shown and the bottom one hidden.
			if (!pagePageVO.getImageGallery().isEmpty())
				cntImagelist = cntImagelistBottom;
			else
			{
				cntImagelist = cntImagelistTop;
				layout.findViewById(cntImagelistTop).setVisibility(View.VISIBLE);
				layout.findViewById(cntImagelistBottom)
						.setVisibility(View.GONE);

			}

			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// replace: a rebuild, or a strip restored with the page's saved state, leaves one strip.
			ft.replace(cntImagelist, ImageListFragment.getInstance(imageList));
			ft.commit();
		}
	}

	/**
	 * Opens the gallery dialog over the fixed images, starting at the index passed in by a
	 * thumbnail's click listener.
	 */
	@Override
	public void OnImageGalleryClicked(int position)
	{
		dialog = ImageGalleryDialog.getInstance(
				pagePageVO.getFixedImages());

		dialog.setPage(position);
		dialog.show(getChildFragmentManager(),
				DIALOG_TAG);
	}

	/**
	 * The layout listener is registered only while the fragment is resumed, and only when there is
	 * content, so onGlobalLayout always has a page.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		if (pagePageVO != null)
			((MainActivity) getActivity()).addGlobalLayoutListener(this);
	}

	/**
	 * Unregisters on every pause, so no build runs while the fragment is not resumed.
	 */
	@Override
	public void onPause()
	{
		super.onPause();

		((MainActivity) getActivity()).removeGlobalLayoutListener(this);
	}

	/**
	 * Unregisters before building, so that layouts caused by the build do not start it again.
	 */
	@Override
	public void onGlobalLayout()
	{
		((MainActivity) getActivity()).removeGlobalLayoutListener(this);

		buildSliderGallery(layout);
		buildImageList(layout);
		buildFixedImagesAndText(layout);

	}

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Stores the page so a recreated fragment takes it from the saved state.
        outState.putParcelable(CONTENT_KEYWORD,pagePageVO);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Detaches the child views and drops the root reference.
		if (layout != null)
			layout.removeAllViews();
		layout = null;
	}

	/**
	 * Required by ScrollViewListener; scroll changes are ignored.
	 */
	@Override
	public void onScrollChanged( ExtendedScrollView scrollView, int x,
			int y, int oldx, int oldy)
	{
	}

}
