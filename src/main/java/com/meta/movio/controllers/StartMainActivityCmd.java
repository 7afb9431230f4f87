/*
 * Command that moves the app from the splash screen to MainActivity: the notification body must be
 * the splash Activity, which starts the new screen and then finishes.
 */
package com.meta.movio.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meta.movio.MainActivity;

import it.evvobex.mvc.classes.GM_Command;
import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvc.interfaces.GM_INotification;

/**
 * Leaves the splash screen: the body is the splash Activity, which starts MainActivity and is
 * finished, so Back does not return to it.
 */
public class StartMainActivityCmd extends GM_Command
{

	public StartMainActivityCmd(Context context, GM_IContext facade)
	{
		super(context, facade);
	}

	@Override
	public void execute(GM_INotification notification)
	{
		// Any other body, null included, fails at once, because instanceof is false for null.
		if(!(notification.getBody() instanceof Activity))
		{
			throw new IllegalStateException("StartMainActivityCmd(), body is incorrect");
		}
		Activity activity = (Activity) notification.getBody();
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

}
