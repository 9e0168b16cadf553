/*
 * Three Glide loaders that share DiskCacheStrategy.ALL, which caches both the source and the
 * transformed result, plus an error drawable. They differ only in how the picture is shaped to the
 * view.
 */
package com.lorvotix.wl.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvotix.wl.R;
import com.lorvotix.wl.view.CircleTransform;

/**
 * Loads network images into views with glide: avatars round, "fix" images whole in their frame,
 * plain images cropped to fill it.
 */
public class UiUtil {

    /**
     * CircleTransform crops the centre square into a circle; the launcher icon is shown if loading
     * fails.
     */
    public static void setAvatar(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(iv.getContext())).error(R.drawable.ic_launcher).into(iv);
    }

    /**
     * Same as the three-argument form, with the launcher icon as the error image.
     */
    public static void setAvatarFix(ImageView iv, String url) {
        setAvatarFix(iv, url, R.drawable.ic_launcher);
    }

    public static void setAvatarFix(ImageView iv, String url, int errorRes) {
        // fitCenter scales the whole picture inside the view, which can leave empty bands;
        // errorRes replaces it on failure.
        Glide.with(iv.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .error(errorRes).into(iv);
    }

    /**
     * centerCrop fills the view and trims whatever overflows.
     */
    public static void setImage(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .error(R.drawable.ic_launcher).into(iv);
    }
}
