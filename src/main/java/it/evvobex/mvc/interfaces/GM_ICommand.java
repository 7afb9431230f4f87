package it.evvobex.mvc.interfaces;

/**
 * The interface that will be implemented in the commands gateway classes
 */
public interface GM_ICommand extends GM_INotifier {

    /**
     * This method is called when a notification triggers the command
     * @param notification The notification that triggers the execution
     */
    void execute(GM_INotification notification);

}
