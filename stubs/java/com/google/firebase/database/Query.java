/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. There is no
 * server: the tree is read from a JSON file (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Query {

    private final String path;
    private final String orderBy;

    Query(String path, String orderBy) {
        this.path = path;
        this.orderBy = orderBy;
    }

    public Query orderByChild(String key) {
        return new Query(path, key);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        answer(listener);
    }

    // The file does not change while the app runs, so the one answer is all a live listener gets
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        answer(listener);
        return listener;
    }

    // Answers later, on the main thread, as the server's reply would arrive
    private void answer(ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object node;
            try {
                node = FirebaseDatabase.readTree();
            } catch (Exception e) {
                listener.onCancelled(new DatabaseError(e.toString()));
                return;
            }
            String key = null;
            for (String part : path.split("/")) {
                if (!part.isEmpty()) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(part) : null;
                    key = part;
                }
            }
            listener.onDataChange(new DataSnapshot(key, node, orderBy));
        });
    }
}
