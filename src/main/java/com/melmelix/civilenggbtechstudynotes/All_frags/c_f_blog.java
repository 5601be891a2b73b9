package com.melmelix.civilenggbtechstudynotes.All_frags;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melmelix.civilenggbtechstudynotes.Acts.Read_in_browser;
import com.melmelix.civilenggbtechstudynotes.Data_models.Content_model;
import com.melmelix.civilenggbtechstudynotes.R;
import com.melmelix.civilenggbtechstudynotes.Utils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class c_f_blog extends Fragment {
    /**
     * Filled in place by the listener and passed by reference to each new Blog_adapter.
     */
    private final List<Content_model> blog_list = new ArrayList<>();
    private RecyclerView rec_blog;
    private RecyclerView.Adapter adapter_blog;
    /**
     * The reference and listener are kept so that onDestroyView removes the same listener that
     * Call_blog attached.
     */
    private DatabaseReference blog_ref;
    private ValueEventListener blog_listener;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rec_blog = view.findViewById(R.id.article_rec);
        Call_blog();
    }

    @Override
    public void onDestroyView() {
        // Call_blog adds a new listener when the view is created again
        blog_ref.removeEventListener(blog_listener);
        super.onDestroyView();
    }

    private void openArticle(String content_link, String content_title){
        // opens the article in the in-app browser, falling back to an external viewer
        try {
            Intent switchActivityIntent = new Intent(getContext(), Read_in_browser.class);
            switchActivityIntent.putExtra("subs", content_link);
            switchActivityIntent.putExtra("title",content_title);
            startActivity(switchActivityIntent);
        }catch (Exception e){
            // Uri.parse does not check the link; the system picks an app able to view it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content_link)));

        }

    }


    private void Call_blog(){
        blog_list.clear();


        blog_ref = FirebaseDatabase.getInstance().getReference("2020/All_blog/");
        // The listener fires with the current articles and again on every change under the node.
        blog_listener = blog_ref.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The list is cleared in the callback so that each change replaces the articles
                // rather than adding to them.
                blog_list.clear();
                for(DataSnapshot ds : dataSnapshot.getChildren()){
                    Content_model article = ds.getValue(Content_model.class);

                    blog_list.add(article);
                }
                // A new adapter is built for every snapshot over the same blog_list.
                adapter_blog=new Blog_adapter(getContext(), blog_list);
                rec_blog.setAdapter(adapter_blog);



            }

            // A failed read is ignored, and the list keeps its last content.
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rec_blog.setLayoutManager(layoutManager);
        // adapter_blog is still null here on the first load; the listener sets the real one.
        rec_blog.setAdapter(adapter_blog);

    }



    class Blog_adapter extends RecyclerView.Adapter<Blog_adapter.ExploreClass> {

        private final Context context;
        private final List<Content_model> blog_list;

        Blog_adapter(Context context, List<Content_model> blog_list){
            this.context = context;
            this.blog_list = blog_list;

        }

        @NotNull
        @Override
        public ExploreClass onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_card,parent,false);
            return new ExploreClass(view);
        }

        @Override
        public void onBindViewHolder(@NotNull ExploreClass holder, int position) {
            final Content_model UploadInfo = blog_list.get(position);

            holder.news_title.setText(UploadInfo.getContent_title());

            // Glide loads the image from the icon value in the background and places it in the
            // view when it is ready.
            Glide.with(context).load(UploadInfo.getContent_icon())
                    .into(holder.imageView_news);

            holder.itemView.setOnClickListener(view -> {

                // The open is recorded before the article is launched.
                Utils.add_open_activity(4, UploadInfo.getContent_title(), UploadInfo.getContent_link());

                openArticle(UploadInfo.getContent_link(), UploadInfo.getContent_title());

            });

        }

        @Override
        public int getItemCount() {
            return blog_list.size();
        }

        /**
         * Holds one news_card row: its card, image and title views.
         */
        class ExploreClass extends RecyclerView.ViewHolder{

            ImageView imageView_news;
            TextView news_title;
            CardView cardView;


            ExploreClass(View v){
                super(v);

                cardView = v.findViewById(R.id.clr_me);
                imageView_news = v.findViewById(R.id.news_image);
                news_title = v.findViewById(R.id.news_titles);

            }
        }
    }
}
