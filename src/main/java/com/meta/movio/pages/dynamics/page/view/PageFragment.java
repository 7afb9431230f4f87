package com.meta.movio.pages.dynamics.page.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import android.widget.ScrollView;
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
import com.meta.movio.pages.dynamics.home.view.HomeFragment;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.pages.vo.PagePageVO;
import com.meta.movio.utils.Log;
import com.meta.movio.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

/**
 * Shows one PagePageVO: header, image slider, image list, fixed images and HTML text. Create it
 * through getInstance so the content arrives in the arguments. The views are filled later from
 * onGlobalLayout.
 */
public class PageFragment extends Fragment implements OnImageGalleryClickListener, ViewTreeObserver.OnGlobalLayoutListener {
	//------------------------------------------------------------------------------------------------------------------
	// Costanti e field
	//------------------------------------------------------------------------------------------------------------------
	private static final String TAG = HomeFragment.class.getCanonicalName();

	/**
	 * chiave da utilizzare per il passaggio (@link setArguments di fragment}
	 * dell'oggetto {@link com.meta.movio.pages.vo.PagePageVO}
	 */
	public static String CONTENT_KEYWORD = "content";

	/**
	 * Etichetta per l'identificazione dalla galleria di immagini
	 */
	private static final String DIALOG_TAG = "Gallery";

	/**
	 * Il contenuto che questo fragment ha il compito di visualizzare
	 */
	protected PagePageVO pagePageVO;

	/**
	 * Il container della pagina
	 */
	private ViewGroup layout;

	/**
	 * Lo slider dell'imagegallery usato nella pagina
	 */
	private SliderPager mPager;

	/**
	 * il slideradapter per la visualizzazione delle immagini nella galleria in un frangment
	 */
	private SliderAdapter sliderAdapter;

	/**
	 * la scrollview che contiene il contenuto della pagina
	 */
	private ScrollView scroll;

	/**
	 * L'indicazione usato nello slider
	 */
	private PageIndicator mIndicator;

	/**
	 * the dialog used to show the gallery when you click an image
	 */
	private ImageGalleryDialog dialog;

	//------------------------------------------------------------------------------------------------------------------
	// Metodi statici
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Istanza dell'oggetto page fragment associando l'oggetto ({@link PagePageVO})
	 *
	 * @param pagePageVO l'oggetto page associato al fragment
	 *
	 * @return il frangment
	 */
	public static PageFragment getInstance(PagePageVO pagePageVO) {
		// costruisco il bundle da associare
		Bundle args = new Bundle();

		// inserisco la pagina nel bundle
		args.putParcelable(CONTENT_KEYWORD, pagePageVO);

		// costruisco il fragment con le informazioni raccolte
		PageFragment fragment = new PageFragment();

		// setto il bundle
		fragment.setArguments(args);

		// ritorno l'istanza creato
		return fragment;
	}

	//------------------------------------------------------------------------------------------------------------------
	// Override di fragment
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// recupero l'eventuale contentuo associato
		if(savedInstanceState != null) {
			// mi devo baare sull'istanza recuperata
			pagePageVO = (PagePageVO)savedInstanceState.get(CONTENT_KEYWORD);
		}
		else {
			// recupero dai parametri
			if(getArguments().containsKey(CONTENT_KEYWORD)){
				// recupero il contenuto
				pagePageVO = (PagePageVO)getArguments().getParcelable(CONTENT_KEYWORD);
			}
		}

		// inflatto la vista
		layout = (ViewGroup)inflater.inflate(R.layout.page_page, container, false);

		// A missing page is only logged. The layout is still returned and scroll stays null.
		if(pagePageVO == null) {
			// checj a valle per un eventuale gestione degli errori ad un livello più alto
			Log.e(TAG, "Impossibile costruire il fragment per l'oggetto " + PagePageVO.class.getCanonicalName()
					+ ": nessun contenuto è stato passato o salvato o il contenuto è null");

		}
		else {
			// retrieve the scrollview of the page
			scroll = (ScrollView) layout.findViewById(R.id.scrollView);
		}
		return layout;
	}

	/**
	 * Generation of the header of the page
	 */
	protected void buildHeader(ViewGroup layout){
		// The title is always set. The subtitle is set only when non-null; otherwise the layout's
		// own text stays.
		TextView title = (TextView) layout.findViewById(R.id.page_title);
		title.setText(pagePageVO.getTitle());
		TextView subtitle = (TextView) layout.findViewById(R.id.page_subtitle);
		if(pagePageVO.getSubtitle()!=null)
			subtitle.setText(pagePageVO.getSubtitle());
	}

	/**Generation of the image slider gallery.
	 **/
	@SuppressWarnings("deprecation")
	protected void buildSliderGallery(ViewGroup layout){
		//Save the image gallery of the page
		final ArrayList<ImageVO> imageGallery = pagePageVO.getImageGallery();

		//Save the slida layout in the page layout
		final ViewGroup imageslider = (ViewGroup)layout.findViewById(R.id.imageslider);

		//Adjust the size of the page layout to the size of the screen
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.getScreenWidth(getActivity()), Utils.getScreenHeigth(getActivity()));
		// The whole page layout, not only the slider, gets the screen's width and height.
		layout.setLayoutParams(params);

		//Create a sliderapter using the gallery
		sliderAdapter = new SliderAdapter(getChildFragmentManager(), imageGallery,
				new OnImageGalleryClickListener() {

			// This slider callback opens the dialog on the image gallery. The fragment's own
			// OnImageGalleryClicked, used by the fixed images, opens it on the fixed images
			// instead.
			public void OnImageGalleryClicked(int currentpage) {
				// dichiaro il comando per gestire il fragment corrente
				FragmentTransaction ft = getChildFragmentManager().beginTransaction();

				// se il fragment era già presente lo rimuovo
				Fragment prev = getChildFragmentManager().findFragmentByTag(DIALOG_TAG);
				if (prev != null) {
					ft.remove(prev);
				}

				// creo il fragment per la galleria
				dialog = ImageGalleryDialog.getInstance(pagePageVO.getImageGallery());

				// comunico al dialog il valore della pagina che vorrei visualizzare inizialmente
				dialog.setPage(currentpage);

				// lancio la vista della galleria (show esegue anche la rimozione)
				dialog.show(ft, DIALOG_TAG);
			}
		});
		//Interioamo la componente di slider 
		mPager = (SliderPager) layout.findViewById(R.id.pager);

		//If the image gallery is empty
		if(imageGallery.isEmpty()){
			//Hide the gallery slider layout
			imageslider.setVisibility(View.GONE);

			//If the image gallery is not empty
		}else{
			//Retrieve the next button layout
			final ViewGroup bntNext= (ViewGroup)imageslider.findViewById(R.id.btn_slider_next);

			//Retrieve the previous button layout from the previous gallery
			final ViewGroup btnPrev = (ViewGroup)imageslider.findViewById(R.id.btn_slider_prev);

			//Handle the next button event listener
			bntNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//Retrieve the current slide and switch to the next
					int current = mPager.getCurrentItem();
					// Bounds guard: with 5 images and current 4, nothing happens. The next button
					// is also hidden on the last page by onPageSelected.
					if(current+1 < mPager.getAdapter().getCount())
						mPager.setCurrentItem(current+1, true);
				}
			});

			//Handles event listener for prev button
			btnPrev.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//Retrieve the current slide and switch to the previous
					int current = mPager.getCurrentItem();
					// Stops at the first page, where the prev button is also hidden.
					if(current-1 >= 0 )
						mPager.setCurrentItem(current-1, true);
				}
			});

			//Retrieve the next button image layout
			final ImageView imageNext = (ImageView)imageslider.findViewById(R.id.image_slider_next);

			//Retrieve the previous button image layout
			final ImageView imagePrev = (ImageView)imageslider.findViewById(R.id.image_slider_prev);

			//Retrieve and change color from next button
			Drawable iconNext = Utils.changeDrawableColor(getResources().getColor(R.color.imagegallery_icon), getResources().getDrawable(R.drawable.slider_next));
			// getColor and getDrawable without a theme are the deprecated calls covered by the
			// method's SuppressWarnings. Both arrows get the same tint.
			imageNext.setImageDrawable(iconNext);

			//Retrieve and change color from  prev button
			Drawable iconPrev = Utils.changeDrawableColor(getResources().getColor(R.color.imagegallery_icon), getResources().getDrawable(R.drawable.slider_prev));
			imagePrev.setImageDrawable(iconPrev);

			//Assign the layout text that will be the title of the image
			final TextView titoloSlider = (TextView)imageslider.findViewById(R.id.title);

			//Assign the gallery adapter to slider
			mPager.setAdapter(sliderAdapter);

			//Manage when the page is changed
			ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
				//Manage the selected page
				public void onPageSelected(int position) {
					//Set the title at the new image
					titoloSlider.setText(imageGallery.get(position).getTitle());

					//If the current position is the first
					if(position==0){
						//Hide the prev button
						btnPrev.setVisibility(View.GONE);
						//In all other cases will show
					}else{
						//Show the prev button
						btnPrev.setVisibility(View.VISIBLE);
					}

					//If the current position is the last
					if(position==imageGallery.size()-1){
						//Hide nex bnt
						bntNext.setVisibility(View.GONE);
						//In all other cases will be displayed
					}else{
						//Show the next button
						bntNext.setVisibility(View.VISIBLE);
					}
				}
				// Only selection matters here. Title and button visibility for page 0 come from
				// the direct onPageSelected(0) call after wiring, since no selection event arrives
				// for the initial page.
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {}
				public void onPageScrollStateChanged(int position) {}
			};

			//Manage the page change event
			mPager.setOnPageChangeListener(onPageChangeListener);

			//Assign slider to layou indicator
			mIndicator = (CirclePageIndicator) layout.findViewById(R.id.indicator);

			//We associate the slider pager to indicator
			mIndicator.setViewPager(mPager);

			//Manage when the page is changed
			mIndicator.setOnPageChangeListener(onPageChangeListener);

			//Manage the page selected
			onPageChangeListener.onPageSelected(0);
		}		
	}

	/**
	 * Method which retrieves the fixed images and html text and adds them to layout
	 */
	@SuppressWarnings("deprecation")
	protected void buildFixedImagesAndText(ViewGroup layout){
		// tracer della parte di impaginazione delle immagini utilizzato in fase di messa a punto del debug
		System.currentTimeMillis();

		// recupero il layout si cui costruire la lista di immagini
		LinearLayout fixedImagesListView = (LinearLayout)layout.findViewById(R.id.fixed_images);
		// The page is built again after each resume: the images of the last build are removed first.
		fixedImagesListView.removeAllViews();
		// costruisco un arraylist di immagini da visualizzare solo se l'oggetto ha delle immagini da visualizzare
		ArrayList<ImageVO> fixedImages = pagePageVO.getFixedImages();
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		// recupero la dimensioni correta dell'immagine (si suppone che l'immagine sia quadrata)
		int wh = (int)getActivity().getResources().getDimension(R.dimen.fixed_image_width);
		
		//lascio l'indice dell'iterazione per tener traccia della posizione dell'immagine corrente
		int index = 0;
		
		// A null or empty list hides the container. In the loop, index equals the image's position
		// in fixedImages, which OnImageGalleryClicked uses as the dialog's start page over the
		// same list.
		if(fixedImages == null || fixedImages.size() == 0){
			//N0N C'E' UNA GALLERY DI FIXEDIMAGES
			fixedImagesListView.setVisibility(View.GONE);
		}else{
			
			//Loop per ogni immagine della gallery
			for (final ImageVO imagevo : fixedImages) {
				
				// gonfio il layout
				View childLayout = inflater.inflate(R.layout.fixedimage, null);
				// il titolo dell'immagine
				TextView titleImage = (TextView)childLayout.findViewById(R.id.fixed_image_title);
				// l'imagine
				SmartImageView smartImage = (SmartImageView)childLayout.findViewById(R.id.fixed_image);
				//Assegno il titolo
				titleImage.setText(imagevo.getTitle());
				// visualizzo l'immagine
				smartImage.setImageFromAssets(imagevo.getFileName(), wh, wh, true, Integer.valueOf(R.drawable.not_available));
				// e associo il listener al click dell'immagine
				smartImage.setOnClickListener(new ImageClickListener(this, index));
				
				// occorre gestire un colore di sfondo (un BORDA INTERNA DELL'IMMAGINE) per il focus
				smartImage.setOnTouchListener(new View.OnTouchListener() {
					// Same tint-on-press logic as FixedImageAdapter.onTouch. Returning false keeps
					// the click listener firing.
					public boolean onTouch(View v, MotionEvent event) {
						// prendo il riferimento alla vista che è stata toccata, occhio che ho limitato solo alla imageview preso l'onTouch
					    // di viene gestita ovunque
					    SmartImageView image = (SmartImageView)v;
					    
					    // verifiche sull'azione
					    switch (event.getAction()) {
					        case MotionEvent.ACTION_DOWN:
					        	// qui implementato il cambio di colore sull'icona di button
					        	image.setColorFilter(0x80FFFFFF,PorterDuff.Mode.MULTIPLY);
					            break;
					        
					        // CANCEL clears too, since UP is not delivered when the scroll view
					        // takes over the gesture.
					        case MotionEvent.ACTION_UP:
					        case MotionEvent.ACTION_CANCEL:
					        	// riporto l'icona al colore precedente
					        	image.clearColorFilter();
					            break;
					            
					        default:
					        	// tutte le altre azioni possono essere ignorate, tanto abbiamo un click della singola cella
					        	break;
					    }

					    // non è stata gestita l'azione, occhio a mantere il listener della cella
					    return false;
					}
				});
				
				// incremento l'indice per i prossimi riferimenti
				index++;
				
				// e la collego al layout
				fixedImagesListView.addView(childLayout);
				
			}
		}

		// reference to the webview to manage a style for text
		final StyledWebView textVebView = (StyledWebView)layout.findViewById(R.id.page_text);

		// disabilito la visualizzazione degli elementi sullo scroll, sia verticale che orizzontale
		textVebView.setVerticalScrollBarEnabled(false);
		textVebView.setHorizontalScrollBarEnabled(false);

		// consumo gli eventi di ACTION_MOVE per bloccare lo scroll interno della webview
		textVebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for moves keeps them from the WebView's own touch handling, so it
				// never scrolls itself. Down and up still reach it, so taps work.
				if (event.getAction()==MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});

		// controllo che il testo della pagina sia valorizzato
		if(pagePageVO.getText() != null) {
			// l'entità è costituita da template custom definito nel resources di assets
			String filename = getResources().getString(R.string.assets_html_folder) + getResources().getString(R.string.assets_html_entitychild_template);

			// utilizzo il read dal file html del template, mentre il calculate-height lo delego alla os webview di android
			textVebView.loadHtmlFromFile(filename, new HtmlFileReadingListener() {

				// The placeholder is replaced before render(), and the height listener is
				// registered before render() as well.
				@Override
				public void onReadCompleate() {
					// inserisco il testo della pagina nel template html
					textVebView.replaceTagFromHtml("{{{content}}}", pagePageVO.getText());

					// calcolo l'altezza della vista a seconda del contenuto inserito
					textVebView.calculateHeight(new CalculateWebViewHeightListener() {
						// Layout params are only changed on the UI thread, hence runOnUiThread.
						@Override
						public void onHeightCalculate(int height) {
							// the page may have been left while the height was calculated
							android.app.Activity activity = getActivity();
							if(activity == null) {
								return;
							}
							// rappresento il thread da lanciare
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i(TAG, "altezza calcolata: " + height);

									// The cast assumes the WebView sits in a RelativeLayout. If
									// the resize fails, the error is logged and the relayout and
									// visibility steps below still run.
									try {
										// modifico l'altezza esplicitamente del webview
										RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textVebView.getLayoutParams();
										// The reported height is applied as is. Width is pinned to
										// the current width so only the height changes.
										params.height = height;
										params.width = textVebView.getWidth();
										textVebView.setLayoutParams(params);
									}
									catch(Exception e) {
										Log.e(TAG, "resize excepion", e);
									}

									// invalido il layout della webview per fare in modo che possa essere rilevata la modifica
									textVebView.requestLayout();

									// invalido anche il contenuto della scrollview che da il formato alla pagina
									scroll.getChildAt(0).requestLayout();

									// rendo visibile la vista nel momento in cui ho calcolato l'altezza
									textVebView.setVisibility(View.VISIBLE);
								}
							});
						}
					});

					// eseguo il render della vista
					textVebView.render();
				}

				// The view is hidden only while the fragment is still attached.
				@Override
				public void onError() {
					// si verificato qualche errore nella lettura dal filesystem dell'html
					// come default gestisco il problema nascondendo la vista
					if(isAdded()) {
						textVebView.setVisibility(View.GONE);
					}
				}
			});
		}
		else {
			// nessun testo da visualizzare, nascondo la webview
			textVebView.setVisibility(View.GONE);
		}
	}

	/**Generate the list of images if present.
	 **/
	protected void buildImageList(ViewGroup layout){

		//Save images in an arrayList
		ArrayList<ImageVO> imageList = pagePageVO.getImageList();

		//If not image don't generate the list
		if(imageList.isEmpty()){
			//NON sono state associate immagini e quindi non genero l'elemento nella lista
			Log.i(TAG, "NON CI SONO IMAGELIST DA INSERIRE");

			//In all other cases will generate the list
		}else{
			Log.i(TAG, "CI SONO IMAGELIST DA INSERIRE");
			//Save the item list
			int cntImagelistTop = R.id.cnt_imagelist_top;
			int cntImagelistBottom = R.id.cnt_imagelist_bottom;

			int cntImagelist;

			//If there is an image gallery, the list goes in the bottom container
			if(!pagePageVO.getImageGallery().isEmpty()){
				// With a gallery, the list goes in the bottom container and neither container's
				// visibility is changed. Without one, the top container is shown and the bottom
				// one hidden.
				cntImagelist =  cntImagelistBottom;
				//Otherwise in the top container
			}else{
				cntImagelist = cntImagelistTop;
				//Show the top container and hide the bottom one
				layout.findViewById(cntImagelistTop).setVisibility(View.VISIBLE);
				layout.findViewById(cntImagelistBottom).setVisibility(View.GONE);
			}

			//Fragment manager for images list
			FragmentManager fm = this.getChildFragmentManager();

			//Transcation the add list of images
			FragmentTransaction ft = fm.beginTransaction();
			// Each call replaces the ImageListFragment in the container, so a rebuild after a
			// resume keeps one strip. commit does not run it immediately.
			ft.replace(cntImagelist, ImageListFragment.getInstance(imageList));
			ft.commit();
		}		
	}

	/**
	 * A user click on an image; recovers the gallery of images and runs a fragment on top for display
	 */
	public void OnImageGalleryClicked(int currentpage) {
		// creo il fragment per la galleria
		dialog = ImageGalleryDialog.getInstance(pagePageVO.getFixedImages());

		// comunico al dialog il valore della pagina che vorrei visualizzare inizialmente
		dialog.setPage(currentpage);

		// lancio la vista della galleria
		dialog.show(getChildFragmentManager(), DIALOG_TAG);

	}

	/**Binded on state change resume.
	 * Register the global layout listener on the activity
	 **/
	public void onResume(){
		// Pairs with the removal in onPause and in onGlobalLayout. The cast requires the host to
		// be MainActivity.
		super.onResume();

		((MainActivity)getActivity()).addGlobalLayoutListener(this);
	}

	/**Binded on  the change state of the pause.
	 * Remove the global layout listener from the activity
	 **/
	public void onPause(){
		super.onPause();
		//Remove the global layout from the list of listeners

		((MainActivity)getActivity()).removeGlobalLayoutListener(this);
	}


	/**
	 * Content is built here, on the first global layout after onResume, not in onCreateView. The
	 * listener is removed first so the build runs once per registration. Order matters:
	 * buildSliderGallery resizes the page layout before the text is built, and buildImageList
	 * picks its container from whether the gallery is empty. Every builder dereferences
	 * pagePageVO.
	 */
	@Override
	public void onGlobalLayout() {
		//Remove the global layout from the list of listeners
		((MainActivity)getActivity()).removeGlobalLayoutListener(this);

		System.currentTimeMillis();

		//Build the layer header
		buildHeader(layout);

		//Build the layout slider gallery
		buildSliderGallery(layout);

		//Build the layout image list
		buildImageList(layout);

		//Build the layout image fixed and  text
		buildFixedImagesAndText(layout);			
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreateView can read it back from savedInstanceState, which it checks before
		// the arguments.
		outState.putParcelable(CONTENT_KEYWORD, pagePageVO);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (layout != null) {
			// Child views are dropped and the reference cleared once the fragment is destroyed.
			layout.removeAllViews();
		}

		layout = null;
	}
}
