package com.meta.movio;

import com.meta.movio.controllers.OpenContentCmd;
import com.meta.movio.controllers.StartMainActivityCmd;

import it.evvobex.mvc.classes.MVCApplication;
import it.evvobex.mvc.interfaces.GM_IContext;

/**
 * Maps notifier command names to controller commands; the names match NotificationNames.
 */
public class MovioApplication extends MVCApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void initializeController() {
        this.mapCommand("startup", StartMainActivityCmd.class);
        this.mapCommand("open_content", OpenContentCmd.class);
    }

    public void startup() {
        // "update_content" is NotificationNames.MENU_ITEM_SELECTED.
        this.mapCommand("update_content", StartMainActivityCmd.class);
    }

    public GM_IContext getIContext() {
        return this;
    }
}
