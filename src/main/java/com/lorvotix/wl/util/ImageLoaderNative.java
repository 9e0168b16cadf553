/*
 * Wraps Glide to load images from a URL or a resource into an ImageView, optionally cropped to a
 * circle by CircleTransform. It also fetches a full-size Bitmap synchronously for saving.
 */
package com.lorvotix.wl.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.lorvotix.wl.view.CircleTransform;

public class ImageLoaderNative {
    //加载网络图片
    public static void load(Context context,String url,ImageView iv ,int Res){
        // Res is shown if the URL fails, and DiskCacheStrategy.ALL caches both the source and the
        // resized image on disk.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().error(Res).into(iv);
    }
    ///加载本地图片
    public static void load(Context context,int resId,ImageView iv ){
        Glide.with(context).load(resId).crossFade().into(iv);
    }
    //要保存图片时使用
    public static Bitmap load(Context context, String url){
        Bitmap bitmap = null;
        try {
            // get() blocks until the image is ready, so call this off the main thread;
            // SIZE_ORIGINAL keeps the source dimensions.
            bitmap = Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure is only printed, and the caller receives null.
        return  bitmap;
    }
    //加载圆形图片
    public static void loadCircle(Context context, int resId, ImageView iv ){
        Glide.with(context).load(resId).crossFade().transform(new CircleTransform(context)).into(iv);
    }
}
