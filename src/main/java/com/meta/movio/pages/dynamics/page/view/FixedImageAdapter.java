package com.meta.movio.pages.dynamics.page.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meta.movio.imagesmanagement.smartimageview.SmartImageView;
import com.meta.movio.pages.common.horizontalgallery.ImageClickListener;
import com.meta.movio.pages.common.horizontalgallery.OnImageGalleryClickListener;
import com.meta.movio.pages.vo.ImageVO;
import com.meta.movio.utils.Log;

import it.evvobex.movio.greek_coins.R;

import java.util.ArrayList;

/**
 * Adapter che si occupa di gestire la visualizzazione delle immagini fisse, ovvero tutte quelle immagini che sono
 * presenti nella sezione sotto il testo di una pagina. L'adapter permette un riutilizzo delle viste e si poggia
 * per la gestione delle immagini, sulla libreria @see {@link com.meta.movio.imagesmanagement.smartimageview.SmartImageView}
 */
public class FixedImageAdapter extends BaseAdapter implements View.OnTouchListener {
	//------------------------------------------------------------------------------------------------------------------
	// Costanti e field
	//------------------------------------------------------------------------------------------------------------------
	// il tag del log
	private static final String TAG = FixedImageAdapter.class.getCanonicalName();

	// il ViewHolder usato per la gestione del riutilizzo delle view
	static class ViewHolder {
		TextView title;
		SmartImageView image;
	}

	// il contesto che identifica l'istanza dell'activity corrente
	private Context context;

	// la lista di immagini da visualizzare
	private ArrayList<ImageVO> images = new ArrayList<ImageVO>();

	// l'inflater delle view
	LayoutInflater inflater;

	// l'interfaccia che identifica il listener legato alla cliccabilità delle singole immagini per l'avvio del dettaglio
	private OnImageGalleryClickListener onImageGalleryClickListener;

	//------------------------------------------------------------------------------------------------------------------
	// Costruttore
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Costruisce l'adapter per gestire la visualizzazione delle immagini nella sezione di immagini fisse nel tempo.
	 * Si provvede inoltre alla gestione del contesto dell'activity per il caching e alla gestione della galleria
	 * di immagini quando viene cliccato il pulsante visualizza immagini
	 *
	 * @param _context il contesto dell'activity
	 * @param _onImageGalleryClickListener l'interfaccia con il metodo per la gestione della galleria di immagini
	 * @param _images la lista di immagini da visualizzare
	 */
	public FixedImageAdapter(Context _context, OnImageGalleryClickListener _onImageGalleryClickListener, ArrayList<ImageVO> _images) {
		// lascio riferimento al contesto per il caching
		context = _context;

		// lascio riferimento alla lista di immagini da visualizzare
		images = _images;

		// collego l'inflater
		inflater = LayoutInflater.from(context);

		// gestisco il listener che si occuperà di gestire la visualizzazione della galleria di immagini
		onImageGalleryClickListener = _onImageGalleryClickListener;
	}

	//------------------------------------------------------------------------------------------------------------------
	// Override di BaseAdapter
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Implementazione del riutilizzo delle viste della lista e della possibilità di aprire il dettaglio di un'immagine
	 *
	 * @param position la posizione all'interno del dataset dell'elemento che si sta processando
	 * @param convertView se non null la vista che posso ri-usare al posto di inflettere nuovi layout
	 * @param parent il parent
	 *
	 * @return la vista generata per l'elemento della lista di immagini
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "getView()");

		// rappresento la vista da utilizzare
		View row = convertView;

		// struttura del viewholder per il riutilizzo delle viste
		ViewHolder holder;

		// recupero l'eventuale vista da riutilizzare
		if(convertView == null) {
			// la vista non era presente, devo generare
			// inflettere il layout
			row = inflater.inflate(R.layout.fixedimage, parent, false);

			// genero l'holder per il riutilizzo delle viste
			holder = new ViewHolder();
			// Views are looked up once per inflated row and cached in the holder, so recycled rows
			// skip findViewById.
			holder.image = (SmartImageView)row.findViewById(R.id.fixed_image);
			holder.title = (TextView)row.findViewById(R.id.fixed_image_title);

			// e associo l'holder alla vista
			row.setTag(holder);
		}
		else {
			// riutilizzo la vista
			holder = (ViewHolder)row.getTag();
		}

		// recupero l'imageVo da visualizzare
		ImageVO item = (ImageVO)getItem(position);

		// visualizzo l'immagine
		// recupero la dimensioni correta dell'immagine (si suppone che l'immagine sia quadrata)
		int wh = (int)context.getResources().getDimension(R.dimen.fixed_image_width);

		// carico l'immagine
		holder.title.setText(item.getTitle());
		// Title, image and both listeners are rebound on every call, not only at inflation,
		// because a recycled row still shows the item and click position it held before.
		holder.image.setImageFromAssets(item.getFileName(), wh, wh, true, Integer.valueOf(R.drawable.not_available));

		// il click apre il dettaglio, il touch gestisce il cambio di colore
		holder.image.setOnClickListener(new ImageClickListener(onImageGalleryClickListener, position));
		// onTouch casts its view to SmartImageView, so this adapter may only be registered as
		// touch listener on holder.image.
		holder.image.setOnTouchListener(this);

		// ritorno la view
		return row;
	}

	/**
	 * Indico il numero di elementi da visualizzare (numero delle immagini)
	 *
	 * @return numero delle immagini
	 */
	public int getCount() {
		// images is the list given to the constructor, kept by reference. A null list there makes
		// this throw.
		return images.size();
	}

	/**
	 * L'oggetto da associare ad una vista
	 *
	 * @param position la posizione dell'elemento all'interno del dataset
	 *
	 * @return il valore dell'elemento all'interno del dataset
	 */
	public Object getItem(int position) {
		// position is expected in 0..getCount()-1. Any other value throws
		// IndexOutOfBoundsException.
		return images.get(position);
	}

	/**
	 * La posizione dell'id.
	 * Non implementato.
	 * @param position the position of the item within the adapter's data set whose row id we want.
	 *
	 * @return sempre 0
	 */
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	//------------------------------------------------------------------------------------------------------------------
	// Override di OnTouch
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Implementazione del metodo ontouch che si occupa dei cambiamenti di colore sulla vista
	 * @param v la vista a cui è stato associato il listener
	 * @param event l'evento di touch
	 *
	 * @return false, l'evento non viene consumato
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// prendo il riferimento alla vista che è stata toccata, occhio che ho limitato solo alla imageview preso l'onTouch
		// di viene gestita ovunque
		SmartImageView image = (SmartImageView)v;

		// verifiche sull'azione
		switch (event.getAction()) {
		// getAction() is read unmasked, so secondary-pointer down and up events fall to default
		// and leave the tint unchanged.
		case MotionEvent.ACTION_DOWN:
			// qui implementato il cambio di colore sull'icona di button
			image.setColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);
			break;

		// CANCEL must clear the filter too: when a parent such as a scrolling list takes over the
		// gesture, UP never arrives and the tint would stay.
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
}
