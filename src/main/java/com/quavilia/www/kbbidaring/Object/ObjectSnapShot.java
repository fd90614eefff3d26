/*
 * Holds one key and one value, both set once in the constructor. ArraySnapshot reads these pairs
 * by index or by key, and keys may repeat.
 */
package com.quavilia.www.kbbidaring.Object;

/**
 * One key/value pair of an ArraySnapshot.
 */
public class ObjectSnapShot {
    private String key;
    private Object value;

    public ObjectSnapShot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
