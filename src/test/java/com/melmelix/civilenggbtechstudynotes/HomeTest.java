/*
 * Drives MainActivity under Robolectric by clicking tabs and rows, then checks the lists, the
 * saved favourites, the loaded image links and the started intents. start() builds the activity
 * and idles before each test. tab() switches pages, row() and texts() read laid-out RecyclerView
 * rows, and pullHome() reloads favourites after a test writes them with Db_helper. The tall
 * h1200dp screen lets each list lay out enough rows, since texts() sees only laid-out children,
 * and SubjectTest reuses idle, row, texts and openAndLeave.
 */
package com.melmelix.civilenggbtechstudynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.melmelix.civilenggbtechstudynotes.Acts.MainActivity;
import com.melmelix.civilenggbtechstudynotes.Acts.Read_in_browser;
import com.melmelix.civilenggbtechstudynotes.Acts.Show_contents;
import com.melmelix.civilenggbtechstudynotes.All_frags.a_f_favs;
import com.melmelix.civilenggbtechstudynotes.All_frags.b_f_all_subs;
import com.melmelix.civilenggbtechstudynotes.All_frags.c_f_blog;
import com.melmelix.civilenggbtechstudynotes.lite.Note;
import com.melmelix.civilenggbtechstudynotes.lite.Db_helper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher and its three screens, run on the stubs/ database and test ads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HomeTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start, resume and visible, so the first tab's
        // fragment and lists exist before idling lets their data and ads arrive.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    static void idle() {
        // Runs every main-looper task due within the next second; the test ad loader posts its ads
        // 100 ms apart, so up to ten ads arrive in one call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Fragment tab(int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).view.performClick();
        idle();
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which by default
        // equals the position, so tab(2) returns the c_f_blog page.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    static View row(Fragment fragment, int list, int position) {
        RecyclerView recyclerView = fragment.requireView().findViewById(list);
        // Only rows laid out on screen have a holder; a position past them gives null and this
        // line throws.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<String> texts(Fragment fragment, int list, int text) {
        RecyclerView recyclerView = fragment.requireView().findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView view = recyclerView.getChildAt(i).findViewById(text);
            // Native ad rows lack the given text view, so they are recorded as "ad"; a topic list
            // with ads yields entries like [topic, topic, "ad", topic].
            texts.add(view == null ? "ad" : view.getText().toString());
        }
        return texts;
    }

    // The link that Glide was asked to load into the view
    static Object imageLink(View view) throws Exception {
        // Glide stores its request on the view under this tag, and that request's private field
        // model holds what load() was given, read here by reflection.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    // Adds the screen and removes it at once, as a user who leaves before its data arrives, and
    // returns the view it had
    static View openAndLeave(FragmentActivity activity, Fragment fragment) {
        // commitNow attaches the fragment at once so its view exists, and removing it before any
        // idle means every delayed data or ad callback arrives after the fragment has gone.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.requireView();
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        return view;
    }

    private a_f_favs pullHome() {
        a_f_favs home = (a_f_favs) tab(0);
        // onRefresh reloads the favourites list, picking up notes the test inserted after the home
        // page was built.
        home.onRefresh();
        idle();
        return home;
    }

    @Test
    public void launcherOpensOnHomeWithTheOtherScreensOneTapAway() {
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("f0");
        assertTrue(home instanceof a_f_favs);
        assertEquals("ad", texts(home, R.id.rec_2, R.id.pdf_title_id).get(2));
        assertTrue(tab(1) instanceof b_f_all_subs);
        assertTrue(tab(2) instanceof c_f_blog);
    }

    @Test
    public void favouritesShowNewestFirstWithTheirIcons() throws Exception {
        Db_helper db = new Db_helper(activity);
        // The second value joins the icon link and the subject link with "asd"; the row's icon
        // loads the part before it, as the last assertion checks.
        db.insertNote("Surveying", "http://localhost/icons/sv.pngasdhttp://localhost/subjects/sv");
        db.insertNote("Fluid Mechanics", "http://localhost/icons/fm.pngasdhttp://localhost/subjects/fm");
        a_f_favs home = pullHome();
        // Surveying was inserted first and Fluid Mechanics second, so the list shows the later
        // insert first.
        assertEquals(List.of("Fluid Mechanics", "Surveying"), texts(home, R.id.rec_1, R.id.sub_name));
        assertEquals("http://localhost/icons/fm.png", imageLink(row(home, R.id.rec_1, 0).findViewById(R.id.sub_icon)));
    }

    @Test
    public void starShowsYesNoBarAndOnlyYesRemovesTheFavourite() {
        Db_helper db = new Db_helper(activity);
        db.insertNote("Surveying", "iconasdlink");
        a_f_favs home = pullHome();
        View row = row(home, R.id.rec_1, 0);
        View bar = row.findViewById(R.id.set_delete_out);

        // Tapping the star only opens the yes/no bar; cancel closes it and the note stays stored.
        row.findViewById(R.id.del_star_id).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        row.findViewById(R.id.cancel_id).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(1, db.getAllNotes().size());

        row.findViewById(R.id.del_star_id).performClick();
        row.findViewById(R.id.yes_id).performClick();
        idle();
        assertTrue(db.getAllNotes().isEmpty());
        assertTrue(texts(home, R.id.rec_1, R.id.sub_name).isEmpty());
    }

    @Test
    public void favouriteTapOpensItsSubject() {
        new Db_helper(activity).insertNote("Surveying", "iconasdlink");
        row(pullHome(), R.id.rec_1, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Show_contents.class.getName(), intent.getComponent().getClassName());
        assertEquals("Surveying", intent.getStringExtra("title"));
    }

    @Test
    public void homeMixesOneTopicSetWithAdsAndOpensATopic() {
        Fragment home = tab(0);
        List<String> rows = texts(home, R.id.rec_2, R.id.sub_text_id);
        // The twelve rows are nine topics plus ads at indices 2, 6 and 10, where i % 4 == 2;
        // topicsShowWhenEveryAdFails sees the same nine topics with no ads.
        assertEquals(12, rows.size());
        // The first five characters of the first topic serve as the set's prefix; every non-ad row
        // must share them, so all the topics come from one set.
        String set = rows.get(0).substring(0, 5);
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(rows.toString(), i % 4 == 2, rows.get(i).equals("ad"));
            assertTrue(rows.get(i).equals("ad") || rows.get(i).startsWith(set));
        }

        View topic = row(home, R.id.rec_2, 1);
        topic.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Read_in_browser.class.getName(), intent.getComponent().getClassName());
        assertEquals(((TextView) topic.findViewById(R.id.pdf_title_id)).getText(), intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("subs").startsWith("http://localhost/topics/"));
    }

    @Test
    public void topicsShowWhenEveryAdFails() {
        // The test ad loader reads this property when loadAds runs, and each posted request keeps
        // that reading, so the rebuilt activity's ads all fail while clearing the property in
        // finally lets later tests get ads.
        System.setProperty("ads.offline", "true");
        try {
            start();
        } finally {
            System.clearProperty("ads.offline");
        }
        List<String> rows = texts(tab(0), R.id.rec_2, R.id.sub_text_id);
        // All nine topics show without waiting for ads, and no row is left as an empty ad slot.
        assertEquals(9, rows.size());
        assertFalse(rows.contains("ad"));
    }

    // The user leaves each screen before its data arrives: nothing may crash or fill the old list
    @Test
    public void screensLeftBeforeTheirDataArriveStayQuiet() {
        // Each list belongs to a fragment that has already been removed; after idling, a null
        // adapter shows that data arriving late was not bound to it.
        List<RecyclerView> lists = List.of(
                openAndLeave(activity, new a_f_favs()).findViewById(R.id.rec_2),
                openAndLeave(activity, new b_f_all_subs()).findViewById(R.id.rec_1),
                openAndLeave(activity, new c_f_blog()).findViewById(R.id.article_rec));
        idle();
        for (RecyclerView list : lists) {
            assertNull(list.getAdapter());
        }
    }

    @Test
    public void allSubjectsAreOrderedByNameAndNumbered() {
        Fragment subjects = tab(1);
        assertEquals(List.of("Building Materials", "Fluid Mechanics", "Surveying"),
                texts(subjects, R.id.rec_1, R.id.sub_name_id));
        // Each row number is the position plus one, followed by a space.
        assertEquals(List.of("1 ", "2 ", "3 "), texts(subjects, R.id.rec_1, R.id.point_id));
    }

    @Test
    public void starSavesTheSubjectAsAFavouriteShownOnHome() {
        Fragment subjects = tab(1);
        // The star saves the first subject; the row is looked up again after idling, before its
        // icon is checked.
        row(subjects, R.id.rec_1, 0).findViewById(R.id.state_id).performClick();
        idle();
        ImageView star = row(subjects, R.id.rec_1, 0).findViewById(R.id.state_id);
        assertEquals(R.drawable.fav_ii, shadowOf(star.getDrawable()).getCreatedFromResId());

        Note saved = new Db_helper(activity).getAllNotes().get(0);
        assertEquals("Building Materials", saved.getSubject_name());
        // The note is saved as the icon link, "asd", then the subject link, the same format the
        // favourites tests insert directly.
        assertEquals("http://localhost/icons/bm.pngasdhttp://localhost/subjects/bm", saved.getSub_code());
        assertEquals(List.of("Building Materials"), texts(pullHome(), R.id.rec_1, R.id.sub_name));
    }

    @Test
    public void subjectTapOpensIt() {
        row(tab(1), R.id.rec_1, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Show_contents.class.getName(), intent.getComponent().getClassName());
        assertEquals("Fluid Mechanics", intent.getStringExtra("title"));
    }

    @Test
    public void blogListsArticlesWithImagesAndOpensOne() throws Exception {
        Fragment blog = tab(2);
        assertEquals(List.of("Ten tips for site engineers", "How to read a structural drawing"),
                texts(blog, R.id.article_rec, R.id.news_titles));
        View article = row(blog, R.id.article_rec, 1);
        assertEquals("http://localhost/icons/drawing.png", imageLink(article.findViewById(R.id.news_image)));

        article.performClick();
        // Opening an article writes its link under the open_activity log tag.
        assertTrue(ShadowLog.getLogsForTag("open_activity").get(0).msg.contains("http://localhost/blog/drawings"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Read_in_browser.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost/blog/drawings", intent.getStringExtra("subs"));
        assertEquals("How to read a structural drawing", intent.getStringExtra("title"));
    }
}
