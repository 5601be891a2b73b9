package com.melmelix.civilenggbtechstudynotes;

/**
 * Implemented by the activity that hosts F_pdf: the chosen file's link and title are passed out
 * through it, the link first.
 */
public interface PassLinks {
    void send_file_link(String link);

    /**
     * Show_contents enqueues the download here, using the link sent before.
     */
    void send_file_title(String title);
}
