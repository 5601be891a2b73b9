/*
 * Keeps a local SQLite table named Favorite, where each row holds an auto-increment id, a required
 * subject text and an optional description. SQLiteOpenHelper creates the table on first open and
 * rebuilds it when DB_VERSION rises. Each of the three data methods opens the database, runs one
 * query, insert or delete, and closes it again before returning, so callers never share an open
 * connection.
 */
package com.melmelix.civilenggbtechstudynotes.lite;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class Db_helper extends SQLiteOpenHelper {

    private static final String DB_NAME = "Civil_Free_ads.DB";
    private static final int DB_VERSION = 1;
    static final String TABLE_NAME = "Favorite";
    static final String SUBJECT = "subject";
    static final String DESC = "description";
    static final String _ID = "_id";

    /**
     * The subject column is NOT NULL, so insertNote with a null subject makes SQLite reject the
     * row and insert return -1; description may be null.
     */
    private static final String CREATE_TABLE =
            "create table "
                    + TABLE_NAME + "("
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + SUBJECT + " TEXT NOT NULL, "
                    + DESC + " TEXT);";


    public Db_helper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards every stored row whenever DB_VERSION is
        // raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Returns all rows newest first, highest _id at the top; an empty table gives an empty list,
     * never null.
     */
    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY _id DESC";
        @SuppressLint("Recycle") Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                note.setId(cursor.getInt(cursor.getColumnIndex(_ID)));
                note.setSubject_name(cursor.getString(cursor.getColumnIndex(SUBJECT)));
                // The description column lands in the Note's sub_code field, so getSub_code
                // returns what was passed as desc to insertNote.
                note.setSub_code(cursor.getString(cursor.getColumnIndex(DESC)));
                notes.add(note);
            } while (cursor.moveToNext());
        }
        //closing the cursor and db connection
        cursor.close();
        db.close();

        // return note list
        return notes;
    }

    /**
     * Returns the new row's _id, or -1 if SQLiteDatabase.insert failed, for example when note is
     * null.
     */
    public long insertNote(String note, String desc) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(SUBJECT, note);
        values.put(DESC, desc);

        // insert row
        long id = db.insert(TABLE_NAME, null, values);

        // close the database
        db.close();

        return id;
    }

    public void deleteNote(Note note) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on the note's id only, so the other fields of the passed Note need not match the
        // stored row; an id with no row deletes nothing.
        db.delete(TABLE_NAME, "_id = ?", new String[]{String.valueOf(note.getId())});
        db.close();
    }

}
