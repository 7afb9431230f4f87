/*
 * Contract for back navigation: attach a button, record visited pages, step back and refresh the
 * button.
 */
package com.meta.movio.shared;

import android.view.View;

public interface ComportamentoBack {

	public void setBackButton(View button);

	public void goBack();

	public void updateButton();

	public void addElement(ContentBackstackItem contentBackstackItem);

}
