/*
 * Builds a screen with two lists: the favourites stored in the local Db_helper database, shown in
 * rec_i through favouriteAdapter, and topics read once from a randomly chosen Firebase set, shown
 * in recyclerView_f through Adapter_main. onViewCreated loads the favourites first and then starts
 * the topics read. When the data arrives, loadNativeAds requests up to NUMBER_OF_ADS native ads,
 * and once the AdLoader stops loading, insertAdsInMenuItems mixes them into mRecyclerViewItems
 * before loadMenu binds the adapter. That list holds both Content_model and UnifiedNativeAd
 * objects, and Adapter_main tells them apart with instanceof. Pull-to-refresh reloads only the
 * favourites, and onDestroy destroys the ads it holds.
 */
package com.melmelix.civilenggbtechstudynotes.All_frags;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmelix.civilenggbtechstudynotes.Acts.Read_in_browser;
import com.melmelix.civilenggbtechstudynotes.Acts.Show_contents;
import com.melmelix.civilenggbtechstudynotes.Data_models.Content_model;
import com.melmelix.civilenggbtechstudynotes.R;
import com.melmelix.civilenggbtechstudynotes.Unified_ad_holder;
import com.melmelix.civilenggbtechstudynotes.Utils;
import com.melmelix.civilenggbtechstudynotes.lite.Note;
import com.melmelix.civilenggbtechstudynotes.lite.Db_helper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hosts both lists in the fragment_hm layout and shares one swipe spinner between their loads.
 */
public class a_f_favs extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private AdLoader adLoader;
    /**
     * Holds the ads from the current AdLoader; they are destroyed and cleared before each new load
     * and in onDestroy.
     */
    private final List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * Passed to loadAds as the number to request, so it is also the most ads that can be inserted
     * into the topics list.
     */
    public static final int NUMBER_OF_ADS = 3;
    /**
     * Shared by reference with Adapter_main, so clearing or inserting here changes what that
     * adapter shows.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    private RecyclerView recyclerView_f;
    LinearLayoutManager layoutManager;

    private SwipeRefreshLayout swipeLayout;

    /**
     * These view type ids come from getItemViewType; any value other than the ad type makes a
     * topic card.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;


    /**
     * Passed by reference to favouriteAdapter, so removals in deleteNote change the adapter's data
     * directly.
     */
    private final List<Note> saved_list = new ArrayList<>();
    private Db_helper save_db;
    private RecyclerView rec_i;
    private RecyclerView.Adapter adapter_i;
    /**
     * Background drawables for favourite cards; ViewHolder picks one of them at random.
     */
    private final int[] backgrounds = {R.drawable.sub_bk, R.drawable.sub_bk1, R.drawable.sub_bk2, R.drawable.sub_bk3};

    /*Topics variable choosing*/

    private final String[] sets = {"set_a", "set_b", "set_c", "set_d", "set_e"};




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One spinner covers both loads: Call_topics turns it on, and loadNativeAds, onCancelled
        // or onRefresh turn it off.
        swipeLayout = view.findViewById(R.id.swipe_out);
        swipeLayout.setOnRefreshListener(this);
        rec_i = view.findViewById(R.id.rec_1);
        // Favourites are read synchronously before the topics read is started, which ends later in
        // a callback.
        Call_FAV();
        recyclerView_f = view.findViewById(R.id.rec_2);
        Call_topics();

    }


    @Override
    public void onRefresh() {
        Call_FAV();
        // The favourite reload finishes before this line, so the spinner can be stopped at once.
        swipeLayout.setRefreshing(false);
    }


    // Reloads the saved favourites from the local database
    private void Call_FAV(){

        // The list is cleared before refilling so that a refresh does not show each favourite
        // twice.
        saved_list.clear();
        save_db = new Db_helper(getContext());
        saved_list.addAll(save_db.getAllNotes());
        // A new adapter is built on every reload over the same saved_list object.
        adapter_i = new favouriteAdapter(getContext(), saved_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rec_i.setLayoutManager(layoutManager);
        rec_i.setAdapter(adapter_i);


    }


    /*
     * Deleting a note from SQLite and removing it from the list
     * */
    private void deleteNote(int position) {
        // deleting the note from db
        save_db.deleteNote(saved_list.get(position));

        // removing the note from the list
        saved_list.remove(position);
        // notifyItemRemoved animates the row away, and setting the adapter again makes
        // RecyclerView bind the remaining rows anew, so click handlers get the positions of the
        // shortened list.
        adapter_i.notifyItemRemoved(position);
        rec_i.setAdapter(adapter_i);
    }

    // Loads the topics of a randomly chosen set
    private void Call_topics(){
        // The spinner is turned off by loadNativeAds after the data arrives, or when the read is
        // cancelled.
        swipeLayout.setRefreshing(true);
        mRecyclerViewItems.clear();

        Random random =  new Random();
        // nextInt(sets.length) gives 0 to 4; for example, 2 reads the "set_c" child.
        int set_index = random.nextInt(sets.length);

        DatabaseReference topicsRef  = FirebaseDatabase.getInstance()
                .getReference("2020/Topics/" + sets[set_index] + "/");

        ValueEventListener topicsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The read can end after the user has left this screen; there is nothing to show then.
                if (!isAdded()) return;
                // The list is cleared again just before filling, so it holds only this snapshot's
                // children, in snapshot order.
                mRecyclerViewItems.clear();
                for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {

                    // Each child is mapped onto Content_model by field name.
                    Content_model topic = postSnapshot.getValue(Content_model.class);
                    mRecyclerViewItems.add(topic);

                }
                loadNativeAds();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // After a failed read, only the spinner is stopped; no ads are requested and no
                // menu is built.
                swipeLayout.setRefreshing(false);
            }


        };
        // The value is read once; later changes on the server do not call the listener again.
        topicsRef.addListenerForSingleValueEvent(topicsListener);
    }



    private void loadNativeAds() {
        // The spinner stops when the topics arrive, before the ad request, so the ad load runs
        // without it.
        swipeLayout.setRefreshing(false);


        // Ads from an earlier load are released before the loader is replaced.
        for (UnifiedNativeAd ad : mNativeAds) {
            ad.destroy();
        }
        mNativeAds.clear();

        // requireContext throws when the fragment is detached; the isAdded check in onDataChange
        // is what keeps this call from running then.
        AdLoader.Builder builder = new AdLoader.Builder(requireContext(), Utils.getDemo_id());
        adLoader = builder.forUnifiedNativeAd(
                        unifiedNativeAd -> {
                            // A native ad loaded successfully, check if the ad loader has finished loading
                            // and if so, insert the ads into the list.
                            mNativeAds.add(unifiedNativeAd);
                            // This callback runs once for each loaded ad. Only the callback that
                            // sees the loader finished inserts the ads; for example, with 3
                            // requested, 2 loaded and 1 failed, whichever event comes last does
                            // the insert.
                            if (!adLoader.isLoading()) {
                                insertAdsInMenuItems();

                            }
                        })
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A native ad failed to load, check if the ad loader has finished loading
                                // and if so, insert the ads into the list.
                                if (!adLoader.isLoading()) {
                                    // If every ad fails, mNativeAds is empty and
                                    // insertAdsInMenuItems falls back to the plain topics.
                                    insertAdsInMenuItems();

                                }
                            }
                        })
                .build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }


    /**
     * Inserts the loaded native ads into the list, starting at index 2 and every 4 items after.
     */
    private void insertAdsInMenuItems() {
        // With no ads, the topics are shown on their own.
        if (mNativeAds.size() <= 0) {
            loadMenu();
            return;
        }

        // Each insertion shifts the later items, so a step of 4 leaves three topics between ads.
        // For example, 10 topics and 3 ads put the ads at 2, 6 and 10 in a list of 13.
        int index = 2;
        for (UnifiedNativeAd ad : mNativeAds) {
            // Ads are only inserted inside the list, never appended at its end; for example, with
            // 3 topics only the first ad (at 2) is placed, and the other two stay in mNativeAds
            // unshown.
            if (index < mRecyclerViewItems.size()) {
                mRecyclerViewItems.add(index, ad);
            }
            index = index + 4;
        }
        loadMenu();
    }

    private void loadMenu(){
        swipeLayout.setRefreshing(false);
        // The adapter gets the same mRecyclerViewItems object, not a copy.
        Adapter_main adapter = new Adapter_main(getContext(), mRecyclerViewItems);
        recyclerView_f.setAdapter(adapter);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView_f.setLayoutManager(layoutManager);
        recyclerView_f.setAdapter(adapter);
        // The topics list is made visible only after it has an adapter.
        recyclerView_f.setVisibility(View.VISIBLE);

    }



    /**
     * Binds a mixed list of topics and native ads, using one view type for each.
     */
    public class Adapter_main extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private final Context mContext;
        /**
         * This field refers to the fragment's mRecyclerViewItems list, which it shadows inside
         * this class.
         */
        private final List<Object> mRecyclerViewItems;


        public Adapter_main(Context mContext, List<Object> mRecyclerViewItems) {
            this.mContext = mContext;
            this.mRecyclerViewItems = mRecyclerViewItems;

        }


        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        @Override
        public int getItemViewType( int position) {
            // Anything that is not a UnifiedNativeAd is treated as a topic and later cast to
            // Content_model in onBindViewHolder.
            Object recyclerViewItem = mRecyclerViewItems.get(position);
            if (recyclerViewItem instanceof UnifiedNativeAd) {
                return UNIFIED_NATIVE_AD_VIEW_TYPE;
            }
            return MENU_ITEM_VIEW_TYPE;

        }

        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,  int viewType) {


            View view;

            // Non-ad types inflate topic_card2 with MenuItemViewHolder, and ads inflate tips_ad
            // with Unified_ad_holder; the casts in onBindViewHolder depend on this pairing.
            if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_card2, parent, false);
                return new MenuItemViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_ad, parent, false);
                return new Unified_ad_holder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder,  int position) {
            // The type is worked out again from the item at this position, matching the choice
            // made in onCreateViewHolder.
            int viewType = getItemViewType(position);

            Utils.setAnimation(holder.itemView, position, -1, getContext());

            if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {

                MenuItemViewHolder itemHolder =
                        (MenuItemViewHolder) holder;

                // The click handler below captures this item, so a tap opens the topic bound most
                // recently to this row.
                Content_model UploadInfo = (Content_model) mRecyclerViewItems.get(position);
                itemHolder.news_title.setText(UploadInfo.getContent_title());
                itemHolder.sub_text.setText(UploadInfo.getContent_detail());

                Utils.setFade(getContext(), itemHolder.imageView_news, UploadInfo.getContent_icon());

                // open the topic in the in-app browser
                holder.itemView.setOnClickListener( view-> {

                    Intent switchActivityIntent = new Intent(getContext(), Read_in_browser.class);
                    switchActivityIntent.putExtra("subs", UploadInfo.getContent_link());
                    switchActivityIntent.putExtra("title", UploadInfo.getContent_title());

                    startActivity(switchActivityIntent);
                });




            } else {
                // The ad object is bound straight from the list; it stays owned by mNativeAds,
                // which destroys it.
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
                populateNativeAdView(nativeAd, ((Unified_ad_holder) holder).getAdView());
            }
        }

        /**
         * Populates a {@link UnifiedNativeAdView} object with data from a given
         * {@link UnifiedNativeAd}.
         */
        private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

            // Set other ad assets.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
            // check before trying to display them.

            NativeAd.Image icon = nativeAd.getIcon();
            // INVISIBLE, not GONE, keeps the icon's space in the layout so the other assets do not
            // move.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // register the ad with its view
            adView.setNativeAd(nativeAd);

        }

        /**
         * Holds the image, title and detail views of one topic_card2 row.
         */
        public class MenuItemViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView_news;
            TextView news_title;
            TextView sub_text;

            MenuItemViewHolder(View v) {
                super(v);
                imageView_news = v.findViewById(R.id.imageView2);
                news_title = v.findViewById(R.id.pdf_title_id);
                sub_text = v.findViewById(R.id.sub_text_id);

            }
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The topics are cleared and every held ad is destroyed before the fragment goes away.
        mRecyclerViewItems.clear();
        for (UnifiedNativeAd ad : mNativeAds) {
            ad.destroy();
        }
        mNativeAds.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Both lists are emptied when the fragment leaves its activity.
        mRecyclerViewItems.clear();
        mNativeAds.clear();
        super.onDetach();
    }


    /*
     * This is class used in favourite
     * */
    public class favouriteAdapter extends RecyclerView.Adapter<favouriteAdapter.ViewHolder> {
        private final int currentPosition;
        /**
         * This is the fragment's saved_list object, so deleteNote's removal is seen here.
         */
        private final List<Note> f_lists;
        private final Context context;

        favouriteAdapter(Context context, List<Note> f_lists) {
            this.f_lists = f_lists;
            this.context = context;
            currentPosition = RecyclerView.NO_POSITION;
        }

        @NotNull
        @Override
        public favouriteAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.saved_note_card, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NotNull final ViewHolder holder, final int position) {

            // Each row reads the note at its bound position in the shared list.
            final Note note = f_lists.get(position);

            holder.textView.setText(note.getSubject_name());
            // sub_code holds the icon and the link joined by "asd"
            String icon_and_link = note.getSub_code();
            // The saved text is the icon, "asd", then the link, as written in b_f_all_subs; a
            // value without "asd" throws here on splits[1].
            String[] splits = icon_and_link.split("asd");
            // String.split takes a regular expression; "asd" has no special characters, so it
            // matches the literal text. Any parts after index 1 are ignored.
            String icon = splits[0];
            String link = splits[1];

            Utils.setFade(requireContext(), holder.front_ic, icon);

            // A tap opens Show_contents with only the subject name as the title extra.
            holder.itemView.setOnClickListener(view -> {

                Utils.add_open_activity(0, note.getSubject_name(), "book");

                Intent switchActivityIntent = new Intent(getContext(), Show_contents.class);
                switchActivityIntent.putExtra("title", note.getSubject_name());
                startActivity(switchActivityIntent);


            });

            // The star only shows the confirm panel; the delete happens on yes_img.
            holder.del_star.setOnClickListener(view -> {
                holder.hide_out.setVisibility(View.VISIBLE);

            });

            holder.yes_img.setOnClickListener(view -> {
                // position is the value from this bind; deleteNote resets the adapter so rows are
                // bound again with new positions.
                deleteNote(position);
                // The panel is hidden again so a recycled holder does not show it for another
                // note.
                holder.hide_out.setVisibility(View.GONE);

            });

            holder.no_img.setOnClickListener(view -> {
                // Cancelling hides the panel and leaves the note in the database.
                holder.hide_out.setVisibility(View.GONE);

            });

        }

        @Override
        public int getItemCount() {
            return f_lists.size();
        }

        /**
         * Holds one saved_note_card row: subject icon and name, the delete star, and the yes/no
         * confirm panel.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            LinearLayout back_layout;
            ImageView front_ic;
            TextView textView;
            ImageView del_star;
            LinearLayout hide_out;
            ImageView yes_img;
            ImageView no_img;


            ViewHolder(View view) {
                super(view);
                front_ic = view.findViewById(R.id.sub_icon);
                textView = view.findViewById(R.id.sub_name);
                del_star = view.findViewById(R.id.del_star_id);
                hide_out = view.findViewById(R.id.set_delete_out);
                yes_img = view.findViewById(R.id.yes_id);
                no_img = view.findViewById(R.id.cancel_id);

                Random random =  new Random();
                // Picks one of the backgrounds once per created holder, so recycled rows keep
                // their colour.
                int background_index = random.nextInt(backgrounds.length);
                back_layout = view.findViewById(R.id.set_back);
                back_layout.setBackground(getResources().getDrawable(backgrounds[background_index]));
            }
        }
    }

}
