/*
 * Keeps one current State and a list of observers; setState runs the subclass hook, stores the
 * state, then tells each observer in the order added.
 */
package com.tellatec.studybusiness.videoplayer.state;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目描述:状态机管理器
 **/
public abstract class AbsStateManager {

    private List<StateObserver> observers = new ArrayList<>();

    public State state;

    /**
     * 状态发生变化 通知具体的观察者
     */
    private void notifyObservers() {
        for (StateObserver observer : observers) {
            observer.onStateChanged(state);
        }
    }
    /**
     * 添加观察者
     */
    public void addObserver(StateObserver observer) {
        observers.add(observer);
    }
    /**
     * 移除观察者
     */
    public void removeObserver(StateObserver observer) {
        observers.remove(observer);
    }

    /**
     * 设置state
     */
    public void setState(State state) {
        // Null is ignored; onStateChanged runs before the field changes, so the subclass can still
        // read the old state.
        if (state != null) {
            onStateChanged(state);
            this.state = state;
            notifyObservers();
        }
    }

    public abstract void onStateChanged(State state);
}
