package com.melmelix.civilenggbtechstudynotes.lite;

/**
 * A saved favourite row. id is _id, subject_name is the subject column and sub_code is the
 * description column.
 */
public class Note {
    private int id;
    private String subject_name;
    private String sub_code;
    static final String TABLE_NAME = "Favorite";
    static final String SUBJECT = "subject";
    static final String DESC = "description";
    static final String _ID = "_id";
    /**
     * The table that is actually created comes from Db_helper.CREATE_TABLE. There is no space between
     * DESC and TEXT here, so this string would give a column named "descriptionTEXT".
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME +
                    "(" +
                    _ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    SUBJECT + " TEXT," +
                    DESC + "TEXT" +
                    ")";
    /**
     * Package-private so that only Db_helper builds empty notes and fills them from a cursor.
     */
    Note() {
    }

    public Note(int id, String subject_name, String sub_code) {
        this.id = id;
        this.subject_name = subject_name;
        this.sub_code = sub_code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getSub_code() {
        return sub_code;
    }

    void setSub_code(String sub_code) {
        this.sub_code = sub_code;
    }



}
