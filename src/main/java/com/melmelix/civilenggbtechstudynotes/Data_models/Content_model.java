/*
 * Holds one content entry read from the Firebase database: title, detail, icon, link and c_node
 * strings plus an int view count. The PDF and topic list fragments turn each child of a database
 * path into one of these with getValue(Content_model.class). They then bind the getters to list
 * rows: the icon goes to an image view, and the link decides what a tap does.
 */
package com.melmelix.civilenggbtechstudynotes.Data_models;

public class Content_model {


    /*
     * What ever variable names used here should match the database ( including capital letters too)
     */
    private String content_title, content_detail, content_icon, content_link, c_node;
    /**
     * Being a primitive int, this stays 0 when a database record has no such key, rather than
     * becoming null.
     */
    private int content_views;


    /**
     * The database mapper needs this empty constructor to create the object before filling it
     * through the setters; without it getValue(Content_model.class) cannot build entries.
     */
    public Content_model() {
    }

    public Content_model(String content_title, String content_detail, String content_icon, String content_link, String c_node, int content_views) {
        this.content_title = content_title;
        this.content_detail = content_detail;
        this.content_icon = content_icon;
        this.content_link = content_link;
        this.c_node = c_node;
        this.content_views = content_views;
    }

    public String getContent_title() {
        return content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getContent_detail() {
        return content_detail;
    }

    public void setContent_detail(String content_detail) {
        this.content_detail = content_detail;
    }

    public String getContent_icon() {
        return content_icon;
    }

    public void setContent_icon(String content_icon) {
        this.content_icon = content_icon;
    }

    public String getContent_link() {
        return content_link;
    }

    public void setContent_link(String content_link) {
        this.content_link = content_link;
    }

    public String getC_node() {
        return c_node;
    }

    public void setC_node(String c_node) {
        this.c_node = c_node;
    }

    public int getContent_views() {
        return content_views;
    }

    public void setContent_views(int content_views) {
        this.content_views = content_views;
    }
}
