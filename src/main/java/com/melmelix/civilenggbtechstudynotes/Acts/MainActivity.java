/*
 * Sets up the launcher as a ViewPager2 of fragments with a TabLayout above it, both sized and
 * labelled from the string array R.array.tabs. The adapter builds a_f_favs at position 0,
 * b_f_all_subs at 1 and c_f_blog at any other position, and TabLayoutMediator keeps tab and page
 * selection in step.
 */
package com.melmelix.civilenggbtechstudynotes.Acts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.melmelix.civilenggbtechstudynotes.All_frags.a_f_favs;
import com.melmelix.civilenggbtechstudynotes.All_frags.b_f_all_subs;
import com.melmelix.civilenggbtechstudynotes.All_frags.c_f_blog;
import com.melmelix.civilenggbtechstudynotes.R;

/**
 * The launcher: favourites (home), all subjects and the blog, one tab apart.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The array length sets the page count and its entries the tab labels, so a fourth entry
        // would add a tab whose page is another c_f_blog.
        String[] tabs = getResources().getStringArray(R.array.tabs);

        ViewPager2 pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return new a_f_favs();
                    case 1:
                        return new b_f_all_subs();
                    default:
                        return new c_f_blog();
                }
            }

            @Override
            public int getItemCount() {
                return tabs.length;
            }
        });
        // attach() needs the pager's adapter already set, so it has to come after setAdapter.
        new TabLayoutMediator((TabLayout) findViewById(R.id.tabs), pager,
                (tab, position) -> tab.setText(tabs[position])).attach();
    }
}
