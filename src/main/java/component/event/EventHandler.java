package component.event;

public interface EventHandler {
    void onEvent(Event event);
}
