package com.melmelix.civilenggbtechstudynotes.All_frags;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melmelix.civilenggbtechstudynotes.Acts.Show_contents;
import com.melmelix.civilenggbtechstudynotes.Data_models.subjects_model;
import com.melmelix.civilenggbtechstudynotes.R;
import com.melmelix.civilenggbtechstudynotes.Utils;
import com.melmelix.civilenggbtechstudynotes.lite.Db_helper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class b_f_all_subs extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView rec_i;
    /**
     * Shared by reference with the adapter, and refilled in place on every data change.
     */
    private final List<subjects_model> subjects_list = new ArrayList<>();
    private RecyclerView.Adapter adapter_sub;

    private Db_helper save_db;
    /**
     * The query and listener are kept so that onDestroyView removes the exact listener that was
     * attached.
     */
    private Query subjects_query;
    private ValueEventListener subjects_listener;






    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeLayout = view.findViewById(R.id.swipe_out);
        swipeLayout.setOnRefreshListener(this);
        rec_i = view.findViewById(R.id.rec_1);


        Choose_sub_method();
        // save_db is assigned after the listener is attached; it is used only when a star is
        // tapped.
        save_db = new Db_helper(getContext());

    }

    @Override
    public void onDestroyView() {
        // Choose_sub_method adds a new listener when the view is created again
        subjects_query.removeEventListener(subjects_listener);
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        swipeLayout.setRefreshing(false);
    }


    private void Choose_sub_method(){
        subjects_list.clear();

        // orderByChild sorts the children by sub_name, and the snapshot's getChildren returns them
        // in that order.
        subjects_query = FirebaseDatabase.getInstance()
                .getReference("2020/All_subjects/")
                .orderByChild("sub_name");
        // The listener fires with the current data and again on every later change, until it is
        // removed.
        subjects_listener = subjects_query.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        subjects_list.clear();
                        for(DataSnapshot ds : dataSnapshot.getChildren()){
                            subjects_model subject = ds.getValue(subjects_model.class);
                            subjects_list.add(subject);
                        }
                        // A new adapter is built on each change, so cur_pos starts over at
                        // NO_POSITION and any star highlight is cleared.
                        adapter_sub = new Choose_sub_adapter(getContext(), subjects_list);
                        rec_i.setAdapter(adapter_sub);



                    }

                    // A failed read is ignored, and the list keeps whatever it showed before.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rec_i.setLayoutManager(layoutManager);
        rec_i.setAdapter(adapter_sub);

    }

    public class Choose_sub_adapter extends RecyclerView.Adapter<Choose_sub_adapter.TextItemViewHolder> {
        /**
         * Position of the last starred row in this adapter; only that row shows the filled star.
         */
        private int cur_pos;
        private final Context context;
        private final List<subjects_model> subjects_models;
        Choose_sub_adapter(Context context, List<subjects_model> subjects_models){
            this.context= context;
            this.subjects_models = subjects_models;
            cur_pos = RecyclerView.NO_POSITION;

        }

        @NotNull
        @Override
        public TextItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_card,parent,false);
            return new TextItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TextItemViewHolder holder, int position) {
            final subjects_model UploadInfo = subjects_models.get(position);

            holder.sub_name.setText(UploadInfo.getSub_name());
            // Rows are numbered from one; for example, position 0 shows "1 ".
            holder.point.setText((position+1)+" ");

            Utils.setAnimation(holder.itemView, position, -1, getContext());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        Utils.add_open_activity(0, UploadInfo.getSub_name(), "book");

                        Intent switchActivityIntent = new Intent(getContext(), Show_contents.class);
                        switchActivityIntent.putExtra("title", UploadInfo.getSub_name());
                        startActivity(switchActivityIntent);

                }
            });

            // For example, starring row 3 and then row 5 rebinds row 3 with the empty icon, sets
            // cur_pos to 5, saves the subject, then rebinds row 5 with the filled icon.
            holder.fav_star.setOnClickListener((view) -> {
                // The row tapped before is rebound too, so it goes back to the empty icon.
                if (cur_pos != RecyclerView.NO_POSITION) notifyItemChanged(cur_pos);
                cur_pos = position;
                // Joined as icon, "asd", link; a_f_favs splits on "asd" and reads index 0 as the
                // icon and index 1 as the link.
                createNote(UploadInfo.getSub_name(), UploadInfo.getSub_icon()+"asd"+UploadInfo.getSub_link());
                notifyItemChanged(position);
            });

            // The icon is set on every bind, so a recycled holder never keeps a filled star from
            // another row.
            if (cur_pos == position) {
                holder.fav_star.setImageDrawable(getResources().getDrawable(R.drawable.fav_ii));
            } else {
                holder.fav_star.setImageDrawable(getResources().getDrawable(R.drawable.fav_i));
            }


        }

        @Override
        public int getItemCount() {
            return subjects_models.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Saves the subject as a favourite note in db
         * */
        void createNote(String subject_name, String sub_details) {

            // Writes through the fragment's save_db, so it needs onViewCreated to have run first.
            save_db.insertNote(subject_name, sub_details);

        }


        class TextItemViewHolder extends RecyclerView.ViewHolder {
            TextView sub_name;
            TextView point;
            ImageView fav_star;

            TextItemViewHolder(View v) {
                super(v);

                sub_name = v.findViewById(R.id.sub_name_id);
                point = v.findViewById(R.id.point_id);
                fav_star = v.findViewById(R.id.state_id);
            }
        }
    }

    }
