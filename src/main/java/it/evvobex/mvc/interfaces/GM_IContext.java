package it.evvobex.mvc.interfaces;

import it.evvobex.mvc.classes.GM_Command;

/**
 * The interface used by the subclass that will be the controller of the MVC model
 */
public interface GM_IContext extends GM_INotifier {

    /**
     * MVCApplication calls this from onCreate, so mappings exist before the first send.
     */
    void initializeController();
    /**
     * In MVCApplication a name keeps its first mapped class, and its notifications go to that
     * command instead of to listeners.
     */
    void mapCommand(String notificationName, Class<? extends GM_Command> commandClass) throws InstantiationException, IllegalAccessException, ClassNotFoundException;
    void unmapCommand(String notificationName);
    void registerNotificationListener(GM_INotificationListener iNotificationListener);
    void removeNotificationListener(GM_INotificationListener iNotificationListener);

}
