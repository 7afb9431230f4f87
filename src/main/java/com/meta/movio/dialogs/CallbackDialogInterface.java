/*
 * Receives AlertDialogFragment button clicks, each with the dialog's tag.
 */
package com.meta.movio.dialogs;

public interface CallbackDialogInterface {
	public void doPositiveClick(String tag);
	public void doNegativeClick(String tag);
	public void doNeutralClick(String tag);
}
