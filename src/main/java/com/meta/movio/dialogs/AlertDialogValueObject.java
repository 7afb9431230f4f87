/*
 * Plain holder that pairs a dialog title with its message text.
 */
package com.meta.movio.dialogs;

public class AlertDialogValueObject {

	public String title;
	public String message;
	
}
