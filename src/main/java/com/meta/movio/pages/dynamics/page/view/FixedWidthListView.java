package com.meta.movio.pages.dynamics.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import it.evvobex.movio.greek_coins.R;

/**
 * Una classe che modella un ListView che come altezza calcola il numero degli elementi per l'altezza di un singolo elemento
 * della lista secondo l'attributo "height". Un'alternativa potrebbe essere la dichiarazione di match_parent
 * ma creerebbe problemi nel caso in cui fosse al'interno di una vista srcollable
 *
 */
public class FixedWidthListView extends ListView {
	//------------------------------------------------------------------------------------------------------------------
	// Costanti e field
	//------------------------------------------------------------------------------------------------------------------
	// true se la listView è stata espansa, false altrimenti
	boolean expanded = false;

	// numero di elementi della lista
	private int childNumber = 0;

	// altezza di un singolo elemento della lista
	private int height;

	//------------------------------------------------------------------------------------------------------------------
	// Costruttori
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Costruisce una instanza della FixedWidthListView
	 *
	 * @param context il contesto dell'activity corrente
	 */
	public FixedWidthListView(Context context) {
		super(context);
	}

	/**
	 * Instantiates a new list view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public FixedWidthListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	//------------------------------------------------------------------------------------------------------------------
	// Getter and Setter
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Stato di espansione della lista.
	 *
	 * @return lo stato di espansione
	 */
	public boolean isExpanded(){
		return expanded;
	}

	/**
	 * setto lo stato di espansione della lista.
	 *
	 * @param _expanded stato di espansione della lista
	 * @param _childNumber numero degli elementi della lista
	 * @param _height altezza calcolata per un singolo elemento della lista
	 */
	public void setExpanded(boolean _expanded, int _childNumber, int _height){
		// These values are read only in onMeasure, so they take effect at the next measure pass.
		// This method does not request one.
		expanded = _expanded;
		childNumber = _childNumber;
		height = _height;
	}

	//------------------------------------------------------------------------------------------------------------------
	// Override di ListView
	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Calculates the ListView width and height required.
	 *
	 * @param widthMeasureSpec the width measure spec
	 * @param heightMeasureSpec the height measure spec
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// expanded changes only through setExpanded, which sets row count and row height together.
		if(isExpanded()){
			// Both parent specs are ignored. Width is the fixed_image_width dimension and height
			// is rows times row height: 4 rows of 150 px give 600 px. With its full height given,
			// the list has nothing to scroll inside an outer scroll view.
			setMeasuredDimension((int)getResources().getDimension(R.dimen.fixed_image_width), childNumber * height);
		}else{
			super.onMeasure(MeasureSpec.makeMeasureSpec((int)getResources().getDimension(R.dimen.fixed_image_width), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}
}
