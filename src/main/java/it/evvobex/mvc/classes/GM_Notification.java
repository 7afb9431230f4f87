/*
 * A value object holding a notification's name, body and type; the body can be replaced after
 * construction through setBody.
 */
package it.evvobex.mvc.classes;

import it.evvobex.mvc.interfaces.GM_INotification;

/**
 * The notification object built by MVCApplication for every send: a name, a body and an
 * optional type.
 */
public class GM_Notification implements GM_INotification {

    private String name;
    private Object body;
    private String type;

    public GM_Notification(String name, Object body, String type) {
        this.name = name;
        this.body = body;
        this.type = type;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getBody() {
        return body;
    }

    @Override
    public void setBody(Object body) {
        this.body = body;
    }
}
