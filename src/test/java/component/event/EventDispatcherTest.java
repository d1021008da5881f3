/*
 * Checks the singleton EventDispatcher: a duplicate registration delivers once, unregister removes
 * a handler for its type only, and an unhandled type reaches nobody.
 */
package component.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EventDispatcherTest {
    @Test
    public void deliversOnceToRegisteredHandlersOfTheType() {
        final List<String> got = new ArrayList<>();
        EventHandler a = event -> got.add("a" + event.getData());
        EventHandler b = event -> got.add("b" + event.getData());
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        dispatcher.register(7001, a);
        dispatcher.register(7001, a);
        dispatcher.register(7001, b);
        dispatcher.register(7002, b);
        dispatcher.unregister(7001, b);

        dispatcher.dispatch(new Event(7001, 1));
        dispatcher.dispatch(new Event(7003, 2));

        // The only entry is "a1": b was removed from 7001, and nothing listens on 7003.
        assertEquals(Collections.singletonList("a1"), got);
    }
}
