/*
 * Routes named notifications inside an Android Application that also acts as the context handed to
 * every command. A send first looks up the command map; when a class is mapped to the name, a
 * fresh instance is built by reflection with the application context and this object, then
 * executed. Otherwise every registered listener whose interest list contains the name gets a new
 * notification. Subclasses fill the map and the listener list in initializeController, which
 * onCreate calls.
 */
package it.evvobex.mvc.classes;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvc.interfaces.GM_INotificationListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This class is the base task implementation of a controller for the application MVC's part.
 */
@SuppressWarnings("rawtypes")
public class MVCApplication extends Application implements GM_IContext {

    private static final String TAG = MVCApplication.class.getCanonicalName();
    /**
     * One command class per notification name; a new instance is created on every matching send,
     * so commands keep no state between sends.
     */
    private HashMap<String, Class<? extends GM_Command>> commands = new HashMap<String, Class<? extends GM_Command>>();
    /**
     * Kept in registration order and not checked for duplicates, so a listener added twice is
     * notified twice.
     */
    private ArrayList<GM_INotificationListener> notiFicationListeners = new ArrayList<GM_INotificationListener>();

    /**
     * This is called by the system.
     */
    @Override
    public void onCreate() {
        // The Application is set up before the mappings are made.
        super.onCreate();
        // Start the implementation of the commands
        initializeController();
    }

    /**
    *
    * @param notificationName The notfication to send
    * @param body The body associated to the notification
     * @param type The type of the notification
    */
    public void send(String notificationName, Object body, String type){
        // A mapped command takes precedence, so listeners interested in the same name are not
        // notified. Any exception, including the wrapped ones below, is logged and dropped, so
        // callers never see a failure.
        try {
            if (!sendNotificationAsCommand(notificationName, body, type))
                sendSimpleNotification(notificationName, body, type);
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }

    private boolean sendNotificationAsCommand(String notificationName, Object body, String type) throws Exception{
        boolean sended = false;
        if (commands.containsKey(notificationName)){
            String iCommandType = commands.get(notificationName).getCanonicalName();
            // The catches below turn each reflection failure into a plain Exception naming the
            // command class; for InvocationTargetException the exception thrown by the constructor
            // is kept as the cause.
            try {
                GM_Command instance = createInstanceOfCommand(commands.get(
                        notificationName));
                instance.execute(new GM_Notification(notificationName,body,type));
                sended = true;
            } catch (NoSuchMethodException e) {
                throw new Exception("Costruttore non trovato durante l'instanziazione del tipo " + iCommandType + ": " + e.getMessage());
            } catch (IllegalArgumentException e) {
                throw new Exception("Argomento errato durante l'instanziazione del tipo " + iCommandType + ": " + e.getMessage());
            } catch (InvocationTargetException e) {
                throw new Exception("Errore durante l'invocazione del target nell'instanziazione del tipo " + iCommandType + ": " + e.getCause(), e.getCause());
            } catch (InstantiationException e) {
                throw new Exception("Errore durante l'instanziazione del tipo " + iCommandType + ": " + e.getMessage());
            } catch (IllegalAccessException e) {
                throw new Exception("Errore di accesso durante l'instanziazione del tipo " + iCommandType + ": " + e.getMessage());
            } catch (ClassNotFoundException e) {
                throw new Exception("Classe non trovata durante l'instanziazione del tipo " + iCommandType + ": " + e.getMessage());
            }
        }
        return sended;
    }

    private void sendSimpleNotification(String notificationName,Object body, String type)  {
        for (GM_INotificationListener iNotificationListener : notiFicationListeners){
            // Interest lists are read again on each send, and each matching listener gets its own
            // notification object.
            if (Arrays.asList(iNotificationListener.listNotificationInterests()).contains(notificationName)){
                iNotificationListener.handleNotification(
                        new GM_Notification(notificationName,body,type));
            }
        }
    }

    /**
     *
     * @param notificationName The notfication to send
     * @param body The body associated to the notification
     */
    public void send(String notificationName, Object body){
        // Missing body and type are passed on as null.
        this.send(notificationName,body,null);
    }

    /**
     *
     * @param notificationName The notification to send
     */
    public void send(String notificationName){
        this.send(notificationName,null,null);
    }
    /**
     * Empty hook for subclasses, run once from onCreate.
     */
    public void initializeController(){}

    public void mapCommand(String notificationName, Class<? extends GM_Command> commandClass){
        // The first mapping wins: mapping a name that is already mapped is ignored, so
        // unmapCommand must come first to replace it.
        if (commands.get(notificationName) == null)
            commands.put(notificationName, commandClass);
    }

    @SuppressWarnings("unchecked")
    private GM_Command createInstanceOfCommand(Class<? extends GM_Command> command)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException, NoSuchMethodException, IllegalArgumentException, InvocationTargetException{
        Class<?> classElaborator = Class.forName(command.getName());
        // Every command class must declare a constructor taking exactly Context and GM_IContext,
        // as GM_Command does; setAccessible lets a non-public one be used.
        Constructor<?> constructor = classElaborator.getDeclaredConstructor(Context.class,GM_IContext.class);
        constructor.setAccessible(true);
        return (GM_Command) constructor.newInstance(getApplicationContext(),this);
    }

    public void unmapCommand(String notificationName){
        commands.remove(notificationName);
    }

    public void registerNotificationListener(GM_INotificationListener iNotificationListener){
        notiFicationListeners.add(iNotificationListener);
    }

    public void removeNotificationListener(GM_INotificationListener iNotificationListener){
        // ArrayList.remove drops only the first equal occurrence.
        notiFicationListeners.remove(iNotificationListener);
    }

}
