/*
 * Command that turns a link string carried in an OpenContentBody into a navigation call on the
 * MovioActivity that body holds. OpenContentBody.makeUrl and makeContentIdUrl build the three
 * prefixed link forms that execute later strips and parses back to an integer id, so the prefixes
 * used by both sides must stay in step.
 */
package com.meta.movio.controllers;

import android.content.Context;

import com.meta.movio.MovioActivity;
import com.meta.movio.utils.Log;

import it.evvobex.mvc.classes.GM_Command;
import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvc.interfaces.GM_INotification;

public class OpenContentCmd extends GM_Command
{
	private static final String TAG = OpenContentCmd.class.getCanonicalName();
	private static final String CONTENT_ID_PREFIX = "contentId:";
	private static final String INTERNAL_PREFIX = "internal:";
	private static final String NOT_INTERNAL_PREFIX = "movioContent:";
	
	public OpenContentCmd(Context context, GM_IContext facade)
	{
		super(context, facade);
		
	}
	
	@Override
	public void execute(GM_INotification notification)
	{
		// Any other body type, or a null body, is rejected before the cast below.
		if(!(notification.getBody() instanceof OpenContentBody))
		{
			throw new IllegalStateException("OpenContentCmd(), body is incorrect");
		}
		OpenContentBody ocb = (OpenContentBody) notification.getBody();
		String pageId = ocb.link;
		
		int id;
		// The internal prefix is checked first; for example "internal:12" becomes id 12 and calls
		// onItemSelection(0, 12, null, true), while "movioContent:7" takes the next branch and
		// calls onItemSelection(7, 0, null, true).
		if(pageId.contains(INTERNAL_PREFIX) || pageId.contains(INTERNAL_PREFIX.toLowerCase()))
		{
			id = Integer.parseInt(pageId.replace(INTERNAL_PREFIX, "").replace(INTERNAL_PREFIX.toLowerCase(), ""));
			Log.i(TAG, pageId+" -- "+id);
			
			ocb.activity.onItemSelection(0, id, null, true);
		}
		else if(pageId.contains(NOT_INTERNAL_PREFIX) || pageId.contains(NOT_INTERNAL_PREFIX.toLowerCase()))
		{
			id = Integer.parseInt(pageId.replace(NOT_INTERNAL_PREFIX, "").replace(NOT_INTERNAL_PREFIX.toLowerCase(), ""));
			
			ocb.activity.onItemSelection(id, 0, null, true);
		}
		else
		{
			// Any link without either prefix is read as a content id link; parseInt throws
			// NumberFormatException if what is left is not an integer.
			id = Integer.parseInt(pageId.replace(CONTENT_ID_PREFIX, ""));
			
			ocb.activity.onContentSelection(id);
		}
		
		
	}
	
	public static class OpenContentBody
	{
		public MovioActivity activity;
		public String link;
		
		public static String makeUrl(boolean isInternal, String id)
		{
			return((isInternal ? INTERNAL_PREFIX : NOT_INTERNAL_PREFIX)+id);
		}
		
		public static String makeContentIdUrl(int contentId)
		{
			return(CONTENT_ID_PREFIX+contentId);
		}
	}

}
