/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. There is no
 * server: the tree is read from a JSON file (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

public class Query {

    // One handler for every answer, so that removeEventListener can take back one not yet given
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String path;
    private final String orderBy;

    Query(String path, String orderBy) {
        this.path = path;
        this.orderBy = orderBy;
    }

    /**
     * Replaces any earlier order; the real client throws on a second orderBy.
     */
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

    // A removed listener gets no answer that is still on its way
    public void removeEventListener(ValueEventListener listener) {
        MAIN.removeCallbacksAndMessages(listener);
    }

    // Answers later, on the main thread, as the server's reply would arrive
    private void answer(ValueEventListener listener) {
        MAIN.postAtTime(() -> {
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
        }, listener, SystemClock.uptimeMillis());
    }
}
