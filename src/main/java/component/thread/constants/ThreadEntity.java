package component.thread.constants;

/**
 * One submitted task chain and the step it is at.
 */
public class ThreadEntity {
    private ThreadItem currentItem;
    /** 0: wait in the queue for a free slot, 1: take a slot even over the limit, 2: skip the check. */
    private final int mode;

    public ThreadEntity(ThreadItem first, int mode) {
        this.currentItem = first;
        this.mode = mode;
    }

    public ThreadItem getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(ThreadItem currentItem) {
        this.currentItem = currentItem;
    }

    public int getMode() {
        return mode;
    }
}
