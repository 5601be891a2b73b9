package com.melmelix.civilenggbtechstudynotes;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Helpers shared by the fragments: the ad unit id, row animations, image loading and the log of
 * opened items.
 */
public class Utils {

    // The demo native ad unit id, which serves test ads only
    public static String getDemo_id() {
        return "ca-app-pub-3940256099942544/2247696110";
    }

    // Slides in a row that has not been shown before
    public static void setAnimation(View view, int position, int lastPosition, Context context) {
        // Only a position beyond lastPosition animates, so rows at or below it are bound without
        // animation.
        if (position > lastPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
        }
    }

    // Loads an image from its link, fading it in
    public static void setFade(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    // Records that an item was opened
    public static void add_open_activity(int code, String title, String link) {
        // Tests read this tag and check that the message holds the link, written as code, title
        // and link joined by spaces.
        Log.i("open_activity", code + " " + title + " " + link);
    }
}
