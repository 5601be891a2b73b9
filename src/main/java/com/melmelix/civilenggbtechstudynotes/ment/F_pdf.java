/*
 * Shows the content entries stored under a database path taken from the host activity, with native
 * ads spliced into the same list. onViewCreated wires the views and the host's PassLinks callback,
 * then call_pdf reads the path once. The result fills mRecyclerViewItems, loadMenu attaches
 * Adapter_main to that same list, and loadNativeAds requests a batch of NUMBER_OF_ADS ads, which
 * insertAdsInMenuItems places at positions 2, 8 and 14. Tapping a row whose link contains ".pdf"
 * opens the download panel. The download button then asks for storage permission on Android 6.0
 * and later, or hands the link and title to the host directly on older versions.
 */
package com.melmelix.civilenggbtechstudynotes.ment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmelix.civilenggbtechstudynotes.Acts.Show_contents;
import com.melmelix.civilenggbtechstudynotes.Data_models.Content_model;
import com.melmelix.civilenggbtechstudynotes.PassLinks;
import com.melmelix.civilenggbtechstudynotes.R;
import com.melmelix.civilenggbtechstudynotes.Unified_ad_holder;
import com.melmelix.civilenggbtechstudynotes.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists PDF entries from the Firebase path given by the activity, mixed with native ads. The last
 * tapped item is kept in file_link and file_title until the download button is pressed.
 */
public class F_pdf extends Fragment implements View.OnClickListener {


    /**
     * Passed to requestPermissions and checked in onRequestPermissionsResult; a result with any
     * other code falls to the snackbar branch.
     */
    private static final int STORAGE_PERMISSION_CODE = 43;
    /**
     * Database path read from the host activity in onViewCreated; call_pdf needs it set before it
     * runs.
     */
    String reference;

    private LinearLayout download_page;
    /**
     * pdf_link is overwritten on every bind and every tap, while file_link and file_title change
     * only when a tapped row's link contains ".pdf".
     */
    private String file_link, file_title, pdf_link;
    private PassLinks passLinks;
    private TextView download_button;

    /**
     * The same list object is handed to Adapter_main. It holds Content_model rows and
     * UnifiedNativeAd objects mixed together, and getItemViewType tells them apart by runtime
     * type.
     */
    private final List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Ads from the current batch; they are destroyed before a new batch is requested and again in
     * onDestroy.
     */
    private final List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    private RecyclerView recyclerView_f;
    LinearLayoutManager layoutManager;


    public F_pdf() {
        // Required empty public constructor
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //create view to inflate
        return inflater.inflate(R.layout.simple_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get all the data from activity
        reference = ((Show_contents) requireActivity()).getPdf();

        download_page = view.findViewById(R.id.show_progress_page);
        recyclerView_f = view.findViewById(R.id.article_rec);

        download_button = view.findViewById(R.id.dnd_btn);
        // file_link and file_title are read only when the button is clicked, so the values from the
        // most recent row tap are the ones sent.
        download_button.setOnClickListener(v -> checkStoragePermission(file_link, file_title));

        // The hosting context must implement PassLinks; if it does not, the cast fails and is
        // rethrown with the context's name, stopping setup before call_pdf runs.
        try {
            this.passLinks = (PassLinks) getContext();
        } catch (ClassCastException e) {
            throw new ClassCastException(getContext().toString() + " must implement PassLinks");
        }
        //call menu card method
        call_pdf();
    }



    @Override
    public void onClick(View v) {
    }


    //Checking permission to notify
    private void checkStoragePermission(String link, String name) {
        // From Android 6.0 (API 23) storage access is a runtime permission, so sending waits for
        // the result callback, which uses the stored file_link and file_title; older versions
        // grant it at install and send straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            passLinks.send_file_link(link);
            passLinks.send_file_title(name);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Sends only when this request code comes back with the single requested permission
        // granted; a denial, or an empty grantResults from a cancelled request, shows the snackbar
        // instead.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            passLinks.send_file_link(file_link);
            passLinks.send_file_title(file_title);
        } else {
            Snackbar.make(getView(), R.string.permission_not_enabled, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the path once with no live updates; the callback arrives later on the main thread, so
     * everything that needs the data happens inside onDataChange.
     */
    public void call_pdf() {
        mRecyclerViewItems.clear();

        // get data from the table by the ListenerForSingleValueEvent
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference(reference);

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The read can end after the user has left this screen; there is nothing to show then.
                if (!isAdded()) return;
                // Cleared again inside the callback so the list holds only this snapshot's
                // children, in the order the snapshot returns them.
                mRecyclerViewItems.clear();
                // Iterate through each child item
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Content_model content = child.getValue(Content_model.class);
                    mRecyclerViewItems.add(content);
                }
                // The adapter is built only once the rows are in, and ads are requested after
                // that.
                loadMenu();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }


    /**
     * Destroys and drops any earlier ads before a new batch, so repeated loads do not keep old ad
     * objects alive.
     */
    private void loadNativeAds() {
        for (UnifiedNativeAd ad : mNativeAds) {
            ad.destroy();
        }
        mNativeAds.clear();
        adLoader = new AdLoader.Builder(
                requireContext(),
                Utils.getDemo_id())
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    mNativeAds.add(unifiedNativeAd);
                    // isLoading stays true until the whole batch is done, so the ads are inserted
                    // after the last one arrives rather than after each.
                    if (!adLoader.isLoading()) {
                        insertAdsInMenuItems();
                    }
                }).withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failed ad can also end the batch, so whatever ads did arrive
                                // are inserted from here.
                                if (!adLoader.isLoading()) {
                                    insertAdsInMenuItems();
                                }
                            }
                        }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    public static final int NUMBER_OF_ADS = 3;

    private void insertAdsInMenuItems() {
        // Nothing to insert when every ad failed; the list stays content-only.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Ads go at index 2 and then every sixth slot, and each index counts ads already inserted.
        // With 10 content rows, the first ad goes at 2 (11 items) and the second at 8 (12 items);
        // the third is skipped because 14 is not below 12.
        int index = 2;
        for (UnifiedNativeAd ad : mNativeAds) {
            if (index < mRecyclerViewItems.size()) //Added To List
                mRecyclerViewItems.add(index, ad);
            index = index + 6;
        }
        // The adapter is told once all the ads are in, so the list shows them at once.
        recyclerView_f.getAdapter().notifyDataSetChanged();
    }

    /**
     * The adapter wraps the fragment's own list, not a copy, so later ad inserts show once
     * notifyDataSetChanged is called.
     */
    private void loadMenu() {
        Adapter_main mainRecyclerAdapter = new Adapter_main(getContext(), mRecyclerViewItems);
        recyclerView_f.setAdapter(mainRecyclerAdapter); // set adapter to recyclerview

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView_f.setLayoutManager(layoutManager); // and attach it to linearLayout

        recyclerView_f.setAdapter(mainRecyclerAdapter);
        recyclerView_f.setVisibility(View.VISIBLE);
        // Ads are requested only after the adapter is set, because insertAdsInMenuItems calls
        // getAdapter() on the list.
        loadNativeAds();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears both lists when the fragment is destroyed, releasing the ads.
        mRecyclerViewItems.clear();
        for (UnifiedNativeAd ad : mNativeAds) {
            ad.destroy();
        }
        mNativeAds.clear();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Empties both lists again without destroying ads; onDestroy, which runs before onDetach,
        // has already destroyed them.
        mRecyclerViewItems.clear();
        mNativeAds.clear();
        super.onDetach();
    }


    /**
     * Being an inner class, a row tap can write the fragment's download_page, download_button,
     * file_link and file_title directly. Positions cover content rows and ads together, because
     * the adapter reads the fragment's list in place.
     */
    public class Adapter_main extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int MENU_ITEM_VIEW_TYPE = 0;
        private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;


        private final Context mContext;
        private final List<Object> mRecyclerViewItems;


        public Adapter_main(Context context, List<Object> recyclerViewItems) {
            this.mContext = context;
            this.mRecyclerViewItems = recyclerViewItems;

        }


        @Override
        public int getItemCount() {
            return mRecyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Anything that is not a UnifiedNativeAd is treated as a content row.
            Object recyclerViewItem = mRecyclerViewItems.get(position);

            if (recyclerViewItem instanceof UnifiedNativeAd) {
                return UNIFIED_NATIVE_AD_VIEW_TYPE;
            }
            return MENU_ITEM_VIEW_TYPE;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View convertView;
            // The ad layout is wrapped in Unified_ad_holder; an unknown view type falls through to
            // the content card.
            switch (viewType) {
                case UNIFIED_NATIVE_AD_VIEW_TYPE:
                    convertView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.pdf_ad, viewGroup, false);
                    return new Unified_ad_holder(convertView);

                case MENU_ITEM_VIEW_TYPE:
                default:

                    convertView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.pdf_card, viewGroup, false);
                    return new MenuItemViewHolder(convertView);
            }
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


            // Uses the same type test as getItemViewType, so each cast below matches the holder
            // created for this position.
            if (getItemViewType(position) != UNIFIED_NATIVE_AD_VIEW_TYPE) {
                MenuItemViewHolder menuHolder = (MenuItemViewHolder) holder;
                final Content_model content_model = (Content_model) mRecyclerViewItems.get(position);

                //Set Card View items
                menuHolder.pdfTitle.setText(content_model.getContent_title());
                menuHolder.pdfSubTitle.setText(content_model.getContent_detail());
                Utils.setFade(getContext(), menuHolder.imageView, content_model.getContent_icon());
                pdf_link = content_model.getContent_link();

                //set on click listener
                holder.itemView.setOnClickListener(view -> {
                    // A new listener capturing this row's model is set on each bind, so a recycled
                    // card acts on the row it now shows; an exception during the tap is swallowed
                    // and the tap does nothing further.
                    try {
                        pdf_link = content_model.getContent_link();
                        // Only links that contain ".pdf" open the download panel; other or missing
                        // links show a toast instead.
                        if (pdf_link != null && pdf_link.contains(".pdf")) {
                            download_page.setVisibility(View.VISIBLE);

                            // For a title "Unit 1" the button reads "Download - Unit 1"; the panel
                            // stays visible for later taps.
                            download_button.setText(String.format("Download - %s", content_model.getContent_title()));
                            file_link = content_model.getContent_link();
                            file_title = content_model.getContent_title();
                        } else {
                            Toast.makeText(getContext(), "Not a file or updated", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignored) {

                    }
                });
            } else {


                // Hands the ad to the holder's ad view, whose headline, body, call-to-action and
                // icon views are cast and filled below.
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) mRecyclerViewItems.get(position);
                populateNativeAdView(nativeAd, ((Unified_ad_holder) holder).getAdView());

            }
        }


        private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                          UnifiedNativeAdView adView) {
            // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
            // check before trying to display them.
            NativeAd.Image icon = nativeAd.getIcon();

            // INVISIBLE rather than GONE keeps the icon's space, so ad rows keep the same layout
            // with or without an icon.
            if (icon == null) {
                adView.getIconView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd);
        }

        /**
         * Looks up the three card views once per inflated card, so binding does no findViewById.
         */
        public class MenuItemViewHolder extends RecyclerView.ViewHolder {

            TextView pdfTitle, pdfSubTitle;
            ImageView imageView;

            MenuItemViewHolder(@NonNull View itemView) {
                super(itemView);
                pdfTitle = itemView.findViewById(R.id.pdf_title_id);
                pdfSubTitle = itemView.findViewById(R.id.sub_text_id);
                imageView = itemView.findViewById(R.id.imageView2);
            }
        }
    }
}
