/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. There is no
 * server: the tree is read from a JSON file (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
