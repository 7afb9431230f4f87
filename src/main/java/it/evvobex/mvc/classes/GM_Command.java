package it.evvobex.mvc.classes;

import android.content.Context;

import it.evvobex.mvc.interfaces.GM_ICommand;
import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvc.interfaces.GM_INotification;

/**
 * The base class for the commands gateway's code.
 * These objects will be instantiated when a notification is triggered
 */
public class GM_Command extends GM_Notifier implements GM_ICommand{

    protected Context context;

    /**
     * MVCApplication creates commands by reflection through a constructor taking exactly (Context,
     * GM_IContext). Every subclass must declare that signature, or sending its notification fails.
     */
    public GM_Command(Context context,GM_IContext iFacade){
        super(iFacade);
        this.context = context;
    }

    /**
     * This method is called when a notification triggers the command
     * @param notification The notification that triggers the execution
     */
    @Override
    public void execute(GM_INotification notification){
        // The implementation should be here
    }
}
