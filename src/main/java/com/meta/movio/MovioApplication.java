/*
 * Application that maps notification names to command classes: startup and open-content are mapped
 * when the controller is initialized, and menu selection only once startup() runs. It also serves
 * as the GM_IContext that activities use.
 */
package com.meta.movio;

import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.controllers.StartMainActivityCmd;

import it.evvobex.mvc.classes.MVCApplication;
import it.evvobex.mvc.interfaces.GM_IContext;

public class MovioApplication extends MVCApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void initializeController() {
        this.mapCommand(NotificationNames.STARTUP, StartMainActivityCmd.class);
        this.mapCommand(NotificationNames.OPEN_CONTENT, OpenContentCmd.class);
    }

    public void startup() {
        // Menu selection is routed to the same command class as STARTUP.
        this.mapCommand(NotificationNames.MENU_ITEM_SELECTED, StartMainActivityCmd.class);
    }

    public GM_IContext getIContext() {
        return this;
    }
}
