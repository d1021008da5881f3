package component.event;

/**
 * An event sent through EventDispatcher: a type id and an optional payload.
 */
public class Event {
    private final int type;
    private final Object data;

    public Event(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
