package it.evvobex.mvc.interfaces;

/**
 * The interface of the Notiication object.
 * These objects will be the integral part of the objects to send
 */
@SuppressWarnings("unused")
public interface GM_INotification {

    /**
     *
     * @return The name of the notification
     */
    String getName();

    /**
     *
     * @return The body of the notification
     */
    Object getBody();

    /**
     *
     * @param body Set the body of the notification
     */
    void setBody(Object body);

}
