/*
 * Sends a named notification, optionally with a body and a type string.
 */
package it.evvobex.mvc.interfaces;

public interface GM_INotifier {
    void send(String notificationName, Object body, String type);
    void send(String notificationName, Object body);
    void send(String notificationName);
}
