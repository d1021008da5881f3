package component.thread.base;

import java.util.Map;

import component.thread.constants.ThreadItem;
import component.thread.constants.ThreadType;

/**
 * Decides whether an item may start now. On true the strategy has taken the item's slot in counts.
 */
public interface AccessStrategy {
    boolean canAccess(ThreadItem item, Map<ThreadType, Integer> counts);
}
