/*
 * Drives Show_contents, opened with only a "title" extra, and checks its F_pdf and F_topics lists,
 * the PDF download panel, the storage permission flow and Read_in_browser. open() builds the
 * activity and finds both fragments by the containers they were added to. download() taps a PDF
 * row and the download button, then answers the permission request. The h2400dp screen is tall
 * enough that every PDF row, including the ad at index 8 and the last row, is laid out for
 * texts().
 */
package com.melmelix.civilenggbtechstudynotes;

import static com.melmelix.civilenggbtechstudynotes.HomeTest.idle;
import static com.melmelix.civilenggbtechstudynotes.HomeTest.openAndLeave;
import static com.melmelix.civilenggbtechstudynotes.HomeTest.row;
import static com.melmelix.civilenggbtechstudynotes.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melmelix.civilenggbtechstudynotes.Acts.Read_in_browser;
import com.melmelix.civilenggbtechstudynotes.Acts.Show_contents;
import com.melmelix.civilenggbtechstudynotes.ment.F_pdf;
import com.melmelix.civilenggbtechstudynotes.ment.F_topics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The subject screen, its PDFs and topics, downloads and the in-app reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class SubjectTest {

    private Show_contents activity;
    private Fragment pdfs, topics;

    // Opens the subject as b_f_all_subs does
    private void open(String subject) {
        // Show_contents uses this title both as its window title and inside the database paths of
        // its PDFs and topics.
        Intent intent = new Intent().putExtra("title", subject);
        activity = Robolectric.buildActivity(Show_contents.class, intent).setup().get();
        idle();
        // Show_contents adds F_pdf to pdf_box and F_topics to topic_box in onCreate, so the
        // container ids find them.
        pdfs = activity.getSupportFragmentManager().findFragmentById(R.id.pdf_box);
        topics = activity.getSupportFragmentManager().findFragmentById(R.id.topic_box);
    }

    private View panel() {
        return pdfs.requireView().findViewById(R.id.show_progress_page);
    }

    // Taps the PDF row, then the download button, and answers the permission request
    private void download(int position, int answer) {
        row(pdfs, R.id.article_rec, position).performClick();
        pdfs.requireView().findViewById(R.id.dnd_btn).performClick();
        // The download button must ask for exactly the storage write permission; its answer goes
        // back with the same request code, as the system would deliver it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
        // Idling lets any enqueue or snackbar that follows the answer appear.
        idle();
    }

    private DownloadManager downloads() {
        return (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void subjectScreenShowsItsPdfsAndTopics() {
        open("Surveying");
        assertEquals("Surveying", activity.getTitle());
        assertTrue(pdfs instanceof F_pdf);
        assertTrue(topics instanceof F_topics);
        assertEquals(List.of("Surveying notes part 1", "Surveying syllabus"),
                texts(pdfs, R.id.article_rec, R.id.pdf_title_id));
        assertEquals(List.of("Surveying basics", "Surveying problems"),
                texts(topics, R.id.article_rec, R.id.pdf_title_id));
    }

    @Test
    public void pdfListShowsAdsAtTwoAndEight() {
        open("Building Materials");
        List<String> rows = texts(pdfs, R.id.article_rec, R.id.sub_text_id);
        // Ten rows: seven units, the trailing "Updated online" row, and ad slots at indices 2 and
        // 8.
        assertEquals(List.of("Unit 1", "Unit 2", "ad", "Unit 3", "Unit 4", "Unit 5", "Unit 6", "Unit 7", "ad",
                "Updated online"), rows);
        RecyclerView list = pdfs.requireView().findViewById(R.id.article_rec);
        TextView headline = list.getChildAt(8).findViewById(R.id.ad_headline);
        // The test loader numbers ads in arrival order, so the second slot holds the second ad.
        assertEquals("Test ad 2", headline.getText().toString());
    }

    @Test
    public void leavingBeforeThePdfsArriveDoesNotCrash() {
        open("Surveying");
        // Passes if idling, which delivers the removed fragment's data, throws nothing.
        openAndLeave(activity, new F_pdf());
        idle();
    }

    @Test
    public void grantedDownloadEnqueuesTheChosenPdf() {
        open("Building Materials");
        // Tapping row 1 opens the panel with a button naming that PDF; download(0, ...) then taps
        // row 0, so the request shows that the last tapped row decides what is fetched.
        row(pdfs, R.id.article_rec, 1).performClick();
        TextView button = pdfs.requireView().findViewById(R.id.dnd_btn);
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals("Download - Building Materials notes part 2", button.getText().toString());

        download(0, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        // Show_contents builds the request from the link sent first through PassLinks and takes
        // its title from the second call.
        assertEquals("http://localhost/pdf/bm1.pdf", shadowOf(request).getUri().toString());
        assertEquals("Building Materials notes part 1", shadowOf(request).getTitle().toString());
    }

    @Test
    public void deniedPermissionShowsSnackbarAndDownloadsNothing() {
        open("Surveying");
        download(0, PackageManager.PERMISSION_DENIED);
        // With the permission denied nothing is enqueued, and a Snackbar carries the
        // permission_not_enabled message.
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(snackbar);
        assertEquals(activity.getString(R.string.permission_not_enabled), snackbar.getText().toString());
    }

    @Test
    public void linkThatIsNoPdfShowsToastInsteadOfPanel() {
        open("Surveying");
        // Row 1 of Surveying's PDFs is the syllabus, whose link the list treats as no file, so a
        // toast shows and the panel stays hidden.
        row(pdfs, R.id.article_rec, 1).performClick();
        assertEquals("Not a file or updated", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void topicTapOpensTheReader() {
        open("Fluid Mechanics");
        row(topics, R.id.article_rec, 1).performClick();
        // The tap logs the link under the open_activity tag before starting the reader.
        assertTrue(ShadowLog.getLogsForTag("open_activity").get(0).msg.contains("http://localhost/topics/fm2"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Read_in_browser.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost/topics/fm2", intent.getStringExtra("subs"));
        assertEquals("Fluid Mechanics problems", intent.getStringExtra("title"));
    }

    @Test
    public void readerLoadsTheLinkUnderItsTitle() {
        Intent intent = new Intent().putExtra("subs", "http://localhost/topics/fm2").putExtra("title", "Fluid");
        Read_in_browser reader = Robolectric.buildActivity(Read_in_browser.class, intent).setup().get();
        assertEquals("Fluid", reader.getTitle());
        // Read_in_browser sets the WebView itself as its content, so it is the only child of
        // android.R.id.content.
        WebView webView = (WebView) ((android.view.ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/topics/fm2", shadowOf(webView).getLastLoadedUrl());
    }
}
