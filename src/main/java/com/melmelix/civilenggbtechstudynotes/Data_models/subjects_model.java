/*
 * Plain holder for a subject record: name, icon and link strings plus an int user count. It has an
 * empty constructor and getter/setter pairs, so an object can be created first and filled field by
 * field.
 */
package com.melmelix.civilenggbtechstudynotes.Data_models;

public class subjects_model {


    /*
     * What ever variable names used here should match the database ( including capital letters too)
     */
    private String sub_name, sub_icon, sub_link;
    /**
     * An int cannot be null, so a record without this value leaves it at 0.
     */
    private int sub_users;

    /**
     * Leaves every string null and sub_users at 0 until the setters run.
     */
    public subjects_model() {
    }

    public subjects_model(String sub_name, String sub_icon, String sub_link, int sub_users) {
        this.sub_name = sub_name;
        this.sub_icon = sub_icon;
        this.sub_link = sub_link;
        this.sub_users = sub_users;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSub_icon() {
        return sub_icon;
    }

    public void setSub_icon(String sub_icon) {
        this.sub_icon = sub_icon;
    }

    public String getSub_link() {
        return sub_link;
    }

    public void setSub_link(String sub_link) {
        this.sub_link = sub_link;
    }

    public int getSub_users() {
        return sub_users;
    }

    public void setSub_users(int sub_users) {
        this.sub_users = sub_users;
    }
}
