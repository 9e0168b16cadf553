package com.lorvotix.wl.pohto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.pohto.utils.Bimp;
import com.lorvotix.wl.pohto.utils.BitmapCache;
import com.lorvotix.wl.pohto.utils.PublicWay;

/**
 * The grid of the photos chosen so far (Bimp.tempSelectBitmap), followed by an add cell while
 * fewer than PublicWay.num are chosen; type 1 shows the add cell as hz_jia, others as camera.
 */
public class AlbumCommentAdapter extends BaseAdapter {
    private final Context context;
    private final int type;
    private final BitmapCache cache = new BitmapCache();

    public AlbumCommentAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        int n = Bimp.tempSelectBitmap.size();
        return n < PublicWay.num ? n + 1 : n;
    }

    @Override
    public Object getItem(int position) {
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.album_item, parent, false);
        ImageView iv = convertView.findViewById(R.id.album_item_image);
        if (position == Bimp.tempSelectBitmap.size()) {
            iv.setTag(null);
            iv.setImageResource(type == 1 ? R.drawable.hz_jia : R.drawable.camera);
        } else {
            show(cache, iv, Bimp.tempSelectBitmap.get(position).getImagePath());
        }
        return convertView;
    }

    /** Shows the file's picture in iv once decoded, unless iv shows another file by then. */
    static void show(BitmapCache cache, final ImageView iv, final String path) {
        iv.setTag(path);
        cache.displayBmp(iv, null, path, new BitmapCache.ImageCallback() {
            @Override
            public void imageLoad(ImageView view, Bitmap bmp, Object... params) {
                if (path.equals(view.getTag())) view.setImageBitmap(bmp);
            }
        });
    }
}
