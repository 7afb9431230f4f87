/*
 * Gives any subclass, such as a command, the three send overloads by forwarding each call
 * unchanged to the context passed at construction.
 */
package it.evvobex.mvc.classes;

import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvc.interfaces.GM_INotifier;

public class GM_Notifier implements GM_INotifier {

    private GM_IContext iFacade;

    public GM_Notifier(GM_IContext iFacade){
        this.iFacade = iFacade;
    }

    /**
     * A null context fails here with a RuntimeException on the first send.
     */
    protected GM_IContext getFacade(){
        if(this.iFacade == null)
            throw new RuntimeException("Facade is null");
        return this.iFacade;
    }

    @Override
    public void send(String notificationName, Object body, String type){
        getFacade().send(notificationName, body, type);
    }

    @Override
    public void send(String notificationName, Object body) {
        getFacade().send(notificationName, body);
    }

    @Override
    public void send(String notificationName) {
        getFacade().send(notificationName);
    }

}
