/*
 * Stand-in for the Firebase Realtime Database client, which no registry here serves. There is no
 * server: the tree is read from a JSON file (see FirebaseDatabase). Only the members the app calls.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    // The whole tree, read anew for every answer from stubs/database.json or the file that the
    // system property firebase.database.file names
    static JSONObject readTree() throws IOException, JSONException {
        String file = System.getProperty("firebase.database.file", "stubs/database.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }
}
