/*
 * Shows the content entries under a database path taken from the host activity as a plain list of
 * cards, with no ads. onViewCreated reads the path and finds the list view, and callTopic then
 * does one read of that path. The callback fills topics_list and attaches a TopicRecyclerAdapter
 * built over it. Tapping a card records the open through Utils and starts Read_in_browser with the
 * entry's link and title.
 */
package com.melmelix.civilenggbtechstudynotes.ment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmelix.civilenggbtechstudynotes.Acts.Read_in_browser;
import com.melmelix.civilenggbtechstudynotes.Acts.Show_contents;
import com.melmelix.civilenggbtechstudynotes.Data_models.Content_model;
import com.melmelix.civilenggbtechstudynotes.R;
import com.melmelix.civilenggbtechstudynotes.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class F_topics extends Fragment {

    /**
     * Database path supplied by the host activity; it must be set before callTopic runs.
     */
    String topic;
    private final List<Content_model> topics_list = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView_f;

    public F_topics() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //create view to inflate
        return inflater.inflate(R.layout.simple_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must be Show_contents, or this cast throws.
        topic = ((Show_contents) getActivity()).getTopic();
        topics_list.clear();
        recyclerView_f = view.findViewById(R.id.article_rec);
        //call menu card method
        callTopic();
    }


    /**
     * Starts a single read of the topic path, then sets the layout manager right away; the data
     * arrives later and is attached in onDataChange.
     */
    private void callTopic() {
        topics_list.clear();
        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

        DatabaseReference databaseReference = firebaseDatabase.getReference(topic);

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Rows are appended to whatever topics_list holds; the clear in callTopic, just
                // before the read, keeps them from doubling.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    Content_model content = child.getValue(Content_model.class);
                    topics_list.add(content);
                }
                // A new adapter is built on each read, over the fragment's same topics_list.
                adapter = new TopicRecyclerAdapter(getContext(), topics_list);
                recyclerView_f.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView_f.setLayoutManager(layoutManager); // and attach it to linearLayout

        // On the first call adapter has not been assigned yet, so the list shows nothing until
        // onDataChange attaches one.
        recyclerView_f.setAdapter(adapter);

    }

    /**
     * Binds each Content_model to a card; the list it gets is the fragment's own list, not a copy.
     */
    public class TopicRecyclerAdapter extends RecyclerView.Adapter<TopicRecyclerAdapter.TextItemViewHolder> {
        private final Context context;
        private final List<Content_model> topics_list;

        TopicRecyclerAdapter(Context context, List<Content_model> topics_list) {
            this.topics_list = topics_list;
            this.context = context;
        }

        @NonNull
        @Override
        public TextItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_card2, parent, false);
            return new TextItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TextItemViewHolder holder, int position) {
            //Get model class from the database
            final Content_model content_model = topics_list.get(position);
            Utils.setAnimation(holder.itemView, position, -1, getContext());
            //Set Card View items
            holder.news_title.setText(content_model.getContent_title());
            holder.sub_text.setText(content_model.getContent_detail());
            Utils.setFade(getContext(), holder.imageView_news, content_model.getContent_icon());

            //set on click listener
            holder.itemView.setOnClickListener(v -> {
                // Records the open through Utils.add_open_activity with 4, then opens
                // Read_in_browser with the link under "subs" and the title under "title"; the
                // receiving activity must read those same keys.
                Utils.add_open_activity(4, content_model.getContent_title(), content_model.getContent_link());
                Intent intent = new Intent(getContext(), Read_in_browser.class);
                intent.putExtra("subs", content_model.getContent_link());
                intent.putExtra("title", content_model.getContent_title());
                startActivity(intent);


            });
        }


        @Override
        public int getItemCount() {
            return topics_list.size();
        }

        /**
         * Uses the position as the id, so ids follow list order rather than the entry itself.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the card's title, detail and image views, found once per inflated card.
         */
        class TextItemViewHolder extends RecyclerView.ViewHolder {


            TextView news_title, sub_text;
            ImageView imageView_news;

            TextItemViewHolder(View itemView) {
                super(itemView);
                imageView_news = itemView.findViewById(R.id.imageView2);
                news_title = itemView.findViewById(R.id.pdf_title_id);
                sub_text = itemView.findViewById(R.id.sub_text_id);

            }

        }
    }
}
