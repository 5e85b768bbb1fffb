// Stand-in for the Firebase Realtime Database client: one node of the JSON document.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** Text, number, boolean, a JSONObject for a node with children, or null where there is none. */
    public Object getValue() {
        return value;
    }
}
