/*
 * Robolectric test of the dispatch in MVCApplication. It maps command classes and registers one
 * listener on the app from Device.app(), sends four names, and compares what the commands and the
 * listener have appended to one static list. FirstCmd, SecondCmd and NestedCmd declare the
 * (Context, GM_IContext) constructor that GM_Command takes, and reach the record through
 * MvcDispatchTest.received.
 */
package it.evvobex.mvc.classes;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import it.evvobex.mvc.interfaces.GM_IContext;
import it.evvobex.mvc.interfaces.GM_INotification;
import it.evvobex.mvc.interfaces.GM_INotificationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Device;

@RunWith(RobolectricTestRunner.class)
public class MvcDispatchTest {

    /**
     * Static because the top-level command classes write to it; it outlives a test, hence the
     * clear before use.
     */
    static final List<String> received = new ArrayList<String>();

    @Test
    public void commandsAndListenersGetTheirNames() {
        MVCApplication app = (MVCApplication) Device.app();
        received.clear();
        app.mapCommand("t_cmd", FirstCmd.class);
        // The same name is mapped a second time; the expected record shows SecondCmd never runs,
        // so the first mapping is kept.
        app.mapCommand("t_cmd", SecondCmd.class);
        // The listener lists t_cmd too, yet the record shows it is not called for that name
        // because a command is mapped to it.
        app.registerNotificationListener(new GM_INotificationListener() {
            @Override
            public String[] listNotificationInterests() {
                return new String[] {"t_cmd", "t_free"};
            }

            @Override
            public void handleNotification(GM_INotification notification) {
                received.add("listener:" + notification.getName() + ":" + notification.getBody());
            }
        });

        app.send("t_cmd", "a");
        app.send("t_free", "b");
        // Neither mapped nor listed by the listener, so nothing is recorded for t_other.
        app.send("t_other", "c");
        app.mapCommand("t_nested", NestedCmd.class);
        app.send("t_nested", "d");

        // Mapped: only the first mapped command; unmapped: the listeners that list the name.
        assertEquals("[first:t_cmd:a, listener:t_free:b, first:t_nested:d]", received.toString());
    }

    /**
     * A nested static subclass; it inherits FirstCmd's execute, so it records under the first
     * prefix with its own name.
     */
    static class NestedCmd extends FirstCmd {
        public NestedCmd(Context context, GM_IContext facade) {
            super(context, facade);
        }
    }
}

class FirstCmd extends GM_Command {
    public FirstCmd(Context context, GM_IContext facade) {
        super(context, facade);
    }

    @Override
    public void execute(GM_INotification notification) {
        MvcDispatchTest.received.add("first:" + notification.getName() + ":" + notification.getBody());
    }
}

/**
 * Recording "second" would show SecondCmd ran; the assertion expects that word nowhere.
 */
class SecondCmd extends FirstCmd {
    public SecondCmd(Context context, GM_IContext facade) {
        super(context, facade);
    }

    @Override
    public void execute(GM_INotification notification) {
        MvcDispatchTest.received.add("second");
    }
}
