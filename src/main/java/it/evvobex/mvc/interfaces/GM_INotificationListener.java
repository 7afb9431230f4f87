/*
 * Receives each sent notification whose name is listed among its interests.
 */
package it.evvobex.mvc.interfaces;

public interface GM_INotificationListener {
    void handleNotification(GM_INotification notification);
    String[] listNotificationInterests();
}
