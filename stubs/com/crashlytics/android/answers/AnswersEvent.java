// Stand-in for Answers (Crashlytics): an event's name and attributes, as logged.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {

    final Map<String, Object> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        // Null keys or values are dropped silently; unlike the real SDK, attribute count and
        // length aren't limited.
        if (key != null && value != null) {
            attributes.put(key, value);
        }
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public T putCustomAttribute(String key, Number value) {
        return put(key, value);
    }

    abstract String eventName();

    @Override
    public String toString() {
        return eventName() + " " + attributes;
    }
}
