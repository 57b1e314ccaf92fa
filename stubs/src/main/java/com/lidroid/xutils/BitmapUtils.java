// Replacement for xUtils 2 (com.lidroid.xutils), which is not served: display loads a picture
// from its URL into a view, handing the work on to Picasso (served). An ImageView gets the
// picture as its image, any other view as its background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BitmapUtils {

    private static final java.util.Map<View, Target> TARGETS = new java.util.WeakHashMap<View, Target>();

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public <T extends View> void display(T container, String uri) {
        if (container == null || uri == null || uri.length() == 0) {
            return;
        }
        if (container instanceof ImageView) {
            Picasso.with(context).load(uri).into((ImageView) container);
        } else {
            BackgroundTarget target = new BackgroundTarget(container);
            // Picasso keeps targets weakly: they live as long as their view
            TARGETS.put(container, target);
            Picasso.with(context).load(uri).into(target);
        }
    }

    static class BackgroundTarget implements Target {
        private final View view;

        BackgroundTarget(View view) {
            this.view = view;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
