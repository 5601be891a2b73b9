package com.melmelix.civilenggbtechstudynotes.Acts;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.melmelix.civilenggbtechstudynotes.PassLinks;
import com.melmelix.civilenggbtechstudynotes.R;
import com.melmelix.civilenggbtechstudynotes.ment.F_pdf;
import com.melmelix.civilenggbtechstudynotes.ment.F_topics;

/**
 * One subject, named by extra "title": its PDFs above and its topics below. F_pdf passes the
 * chosen file back, link then title, and the title starts the download.
 */
public class Show_contents extends AppCompatActivity implements PassLinks {

    private String subject, file_link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subject = getIntent().getStringExtra("title");
        setTitle(subject);
        setContentView(R.layout.show_contents);
        // On recreation the fragment manager restores both fragments itself, and adding them again
        // would stack duplicates in each box.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pdf_box, new F_pdf())
                    .add(R.id.topic_box, new F_topics())
                    .commit();
        }
    }

    // Database path of the subject's PDFs
    public String getPdf() {
        // A missing "title" extra makes subject null, and this path becomes
        // "2020/Subjects/null/Pdf".
        return "2020/Subjects/" + subject + "/Pdf";
    }

    // Database path of the subject's topics
    public String getTopic() {
        return "2020/Subjects/" + subject + "/Topics";
    }

    @Override
    public void send_file_link(String link) {
        // Kept for send_file_title, which must come after this call. The last link sent wins.
        file_link = link;
    }

    @Override
    public void send_file_title(String title) {
        // The title also names the file, so a title "Unit 1" is saved as "Unit 1.pdf" in the
        // public Downloads folder.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(file_link))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".pdf");
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }
}
