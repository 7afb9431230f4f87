/*
 * Command whose notification body must be the MovioApplication; executing it casts the body and
 * calls startup on it, so any other body type throws ClassCastException.
 */
package com.meta.movio.controllers;

import android.content.Context;

import com.meta.movio.MovioApplication;

import it.evvobex.mvc.classes.GM_Command;
import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvc.interfaces.GM_INotification;

public class StartupCmd extends GM_Command
{

	public StartupCmd(Context context, GM_IContext facade)
	{
		super(context, facade);
	}

	@Override
	public void execute(GM_INotification notification)
	{
		MovioApplication application = (MovioApplication) notification.getBody();
		
		
		application.startup();
	}

}
