// Stand-in for the Firebase Realtime Database client: the whole database is one JSON document, read
// from the file that the system property firebase.database.file names when a listener is answered.
// Like the real client, it answers later on the main thread, never inside the call.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DatabaseReference {
    private final List<String> path;
    private final List<ChildEventListener> childListeners = new ArrayList<>();

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    node = read();
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError("The database could not be read: " + e));
                    return;
                }
                listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node));
            }
        });
    }

    /** Calls onChildAdded for each child of the node in key order, with the previous child's key. */
    public void addChildEventListener(final ChildEventListener listener) {
        childListeners.add(listener);
        addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (!childListeners.contains(listener) || !(snapshot.getValue() instanceof JSONObject)) {
                    return;
                }
                JSONObject node = (JSONObject) snapshot.getValue();
                List<String> keys = new ArrayList<>();
                for (Iterator<String> it = node.keys(); it.hasNext(); ) {
                    keys.add(it.next());
                }
                Collections.sort(keys);
                String previous = null;
                for (String key : keys) {
                    listener.onChildAdded(new DataSnapshot(key, node.opt(key)), previous);
                    previous = key;
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                if (childListeners.contains(listener)) {
                    listener.onCancelled(error);
                }
            }
        });
    }

    /** A removed listener is called no more, even for an answer already on its way. */
    public void removeEventListener(ChildEventListener listener) {
        childListeners.remove(listener);
    }

    private Object read() throws Exception {
        String file = System.getProperty("firebase.database.file");
        Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (String segment : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        return node == JSONObject.NULL ? null : node;
    }
}
