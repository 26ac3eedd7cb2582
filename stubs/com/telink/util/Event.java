// Stand-in for the Telink mesh SDK's event: a typed notice handed to EventListeners.
package com.telink.util;

public class Event<T> {
    private final T type;

    public Event(T type) {
        this.type = type;
    }

    public T getType() {
        return type;
    }
}
