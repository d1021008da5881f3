package component.event;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide event bus. Events are delivered synchronously on the sender's thread to the handlers
 * registered for their type; handlers that touch the UI switch threads themselves.
 */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    private final ConcurrentHashMap<Integer, CopyOnWriteArrayList<EventHandler>> handlers = new ConcurrentHashMap<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    /** Registering the same handler for the same type again has no effect. */
    public void register(int type, EventHandler handler) {
        handlers.putIfAbsent(type, new CopyOnWriteArrayList<EventHandler>());
        handlers.get(type).addIfAbsent(handler);
    }

    public void unregister(int type, EventHandler handler) {
        CopyOnWriteArrayList<EventHandler> list = handlers.get(type);
        if (list != null) list.remove(handler);
    }

    public void dispatch(Event event) {
        CopyOnWriteArrayList<EventHandler> list = handlers.get(event.getType());
        if (list == null) return;
        for (EventHandler handler : list) {
            handler.onEvent(event);
        }
    }

    public void dispatchEvent(Event event) {
        dispatch(event);
    }
}
