/*
 * A retained dialog fragment that shows an alert with a title, a message, a positive button and
 * optional neutral and negative buttons, and reports each click together with a tag chosen by the
 * caller. getInstance packs every text and flag into the arguments bundle, and onCreate copies
 * them into fields, reading saved state first and the arguments only when there is none.
 * onCreateDialog then builds the AlertDialog from those fields. A click goes to the callback set
 * through setCallback if there is one, otherwise to the hosting activity when it implements
 * CallbackDialogInterface, otherwise nowhere. onSaveInstanceState writes the same keys back, so a
 * recreated fragment shows the same dialog.
 */
package com.meta.movio.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import roboguice.fragment.RoboDialogFragment;

public class AlertDialogFragment extends RoboDialogFragment{
	
	/**
	 * Bundle keys shared by getInstance, onSaveInstanceState and extractValuesFrom. All three must
	 * use the same key for a value, or that value is lost when the fragment is recreated.
	 */
	public static String TAG_KEYWORD="tag";
	public static String TITLE_KEYWORD="title";
	public static String MESSAGE_KEYWORD="message";
	public static String SHOW_NEUTRAL_BUTTON_KEYWORD="showNeutralButton";
	public static String SHOW_NEGATIVE_BUTTON_KEYWORD="showNegativeButton";

	/**
	 * Despite the names, these three keys hold the button labels, which end up in positiveButton,
	 * negativeButton and neutralButton.
	 */
	public static String POSITIVE_MESSAGE="positiveMessage";
	public static String NEGATIVE_MESSAGE="negativeMessage";
	public static String NEUTRAL_MESSAGE="neutralMessage";

	
	
	private String tag;
	private String title;	
	private String message;
	private String positiveButton;
	private String negativeButton;
	private String neutralButton;

	private boolean showNeutralButton;
	private boolean showNegativeButton;

	/**
	 * Takes precedence over the hosting activity as the receiver of clicks. It is never written to
	 * the bundle, so it survives only while this same instance is retained.
	 */
	private CallbackDialogInterface callback = null;

	/**
	 * Creates a new instance with the given texts and button settings.
	 */
	public static AlertDialogFragment getInstance(String tag,String title,String message, String neutralMessage, String positiveMessage, String negativeMessage,
			boolean showNeutralButton, boolean showNegativeButton){
		// The tag is handed back unchanged to every click method, so one receiver can tell several
		// dialogs apart. Note the argument order: the neutral label comes before the positive and
		// negative ones.
		Bundle bundle = new Bundle();
		bundle.putString(AlertDialogFragment.TAG_KEYWORD, tag);
		bundle.putString(AlertDialogFragment.TITLE_KEYWORD, title);
		bundle.putString(AlertDialogFragment.MESSAGE_KEYWORD, message);
		bundle.putBoolean(AlertDialogFragment.SHOW_NEUTRAL_BUTTON_KEYWORD, showNeutralButton);
		bundle.putBoolean(AlertDialogFragment.SHOW_NEGATIVE_BUTTON_KEYWORD, showNegativeButton);
		bundle.putString(AlertDialogFragment.POSITIVE_MESSAGE, positiveMessage);
		bundle.putString(AlertDialogFragment.NEGATIVE_MESSAGE, negativeMessage);
		bundle.putString(AlertDialogFragment.NEUTRAL_MESSAGE, neutralMessage);
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}	

	public void setCallback(CallbackDialogInterface callback){
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the fields, including callback, when the activity is
		// recreated.
		setRetainInstance(true);
		// extractValuesFrom only overwrites fields whose keys are present, so any value missing
		// from both bundles stays null or false.
		if (savedInstanceState!=null){
			this.extractValuesFrom(savedInstanceState);
		} else if (getArguments()!=null){
			this.extractValuesFrom(getArguments());
		}
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		// Relies on onCreate having already filled the fields, since the builder reads them
		// directly.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());		
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(this.message);				
		alertDialogBuilder.setPositiveButton(this.positiveButton, new DialogInterface.OnClickListener() {	

			public void onClick(DialogInterface dialog, int which) {
				if (callback!=null){
					callback.doPositiveClick(tag);
				} else {
					// Fallback when no callback was set. If the activity does not implement the
					// interface either, the click only closes the dialog.
					if (getActivity()!=null && getActivity() instanceof CallbackDialogInterface){
						((CallbackDialogInterface)getActivity()).doPositiveClick(tag);
					}
				}								
			}
		});
		
		// The neutral and negative buttons are added only when their flags are true. A flag
		// missing from the bundle stays false, so the button is not shown.
		if (showNeutralButton){
			alertDialogBuilder.setNeutralButton(this.neutralButton, new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int which) {
					if (callback!=null){
						callback.doNeutralClick(tag);
					} else {
						if (getActivity()!=null && getActivity() instanceof CallbackDialogInterface){
							((CallbackDialogInterface)getActivity()).doNeutralClick(tag);
						}
					}			
				}
			});
		}
		
		if (showNegativeButton){
			alertDialogBuilder.setNegativeButton(this.negativeButton, new DialogInterface.OnClickListener() {			
				public void onClick(DialogInterface dialog, int which) {
					if (callback!=null){
						callback.doNegativeClick(tag);
					} else {
						if (getActivity()!=null && getActivity() instanceof CallbackDialogInterface){
							((CallbackDialogInterface)getActivity()).doNegativeClick(tag);
						}
					}			
				}
			});			
		}

		return alertDialogBuilder.create();		

	}	

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putString(AlertDialogFragment.TAG_KEYWORD, tag);
		bundle.putString(AlertDialogFragment.TITLE_KEYWORD, title);
		bundle.putString(AlertDialogFragment.MESSAGE_KEYWORD, message);
		bundle.putBoolean(AlertDialogFragment.SHOW_NEUTRAL_BUTTON_KEYWORD, showNeutralButton);
		bundle.putBoolean(AlertDialogFragment.SHOW_NEGATIVE_BUTTON_KEYWORD, showNegativeButton);
		// The labels are saved under the same keys getInstance used, so onCreate reads them back
		// identically after recreation.
		bundle.putString(AlertDialogFragment.POSITIVE_MESSAGE, positiveButton);
		bundle.putString(AlertDialogFragment.NEGATIVE_MESSAGE, negativeButton);
		bundle.putString(AlertDialogFragment.NEUTRAL_MESSAGE, neutralButton);
	}

	/**
	 * Copies only the keys the bundle actually contains. Fields for absent keys keep their current
	 * values.
	 */
	private void extractValuesFrom(Bundle bundle){
		if (bundle.containsKey(AlertDialogFragment.TAG_KEYWORD))
			this.tag=bundle.getString(AlertDialogFragment.TAG_KEYWORD);
		
		if (bundle.containsKey(AlertDialogFragment.TITLE_KEYWORD))
			this.title=bundle.getString(AlertDialogFragment.TITLE_KEYWORD);

		if (bundle.containsKey(AlertDialogFragment.MESSAGE_KEYWORD))
			this.message=bundle.getString(AlertDialogFragment.MESSAGE_KEYWORD);

		if (bundle.containsKey(AlertDialogFragment.SHOW_NEUTRAL_BUTTON_KEYWORD))
			this.showNeutralButton = bundle.getBoolean(AlertDialogFragment.SHOW_NEUTRAL_BUTTON_KEYWORD);

		if (bundle.containsKey(AlertDialogFragment.SHOW_NEGATIVE_BUTTON_KEYWORD))
			this.showNegativeButton = bundle.getBoolean(AlertDialogFragment.SHOW_NEGATIVE_BUTTON_KEYWORD);

		if (bundle.containsKey(AlertDialogFragment.NEGATIVE_MESSAGE))
			this.negativeButton = bundle.getString(AlertDialogFragment.NEGATIVE_MESSAGE);

		if (bundle.containsKey(AlertDialogFragment.POSITIVE_MESSAGE))
			this.positiveButton = bundle.getString(AlertDialogFragment.POSITIVE_MESSAGE);

		if (bundle.containsKey(AlertDialogFragment.NEUTRAL_MESSAGE))
			this.neutralButton = bundle.getString(AlertDialogFragment.NEUTRAL_MESSAGE);
	}



}
