/*
 * onCreate queries MediaStore once for every image path and keeps them in paths. The grid adapter
 * draws each path with AlbumCommentAdapter.show through the shared cache and ticks those in
 * chosen. Taps toggle a path in chosen; a new pick is refused once the images already in
 * Bimp.tempSelectBitmap plus the current picks reach PublicWay.num. The activity registers itself
 * in PublicWay.activityList on create and removes itself on destroy. Both buttons finish it, but
 * only album_ok first copies the picks into Bimp.
 */
package com.lorvotix.wl.pohto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.pohto.utils.Bimp;
import com.lorvotix.wl.pohto.utils.BitmapCache;
import com.lorvotix.wl.pohto.utils.ImageItem;
import com.lorvotix.wl.pohto.utils.PublicWay;
import com.lorvotix.wl.util.JUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks photos from the device's images, newest first, up to what PublicWay.num still allows;
 * 完成 adds them to Bimp.tempSelectBitmap, where the calling screen finds them when it resumes.
 */
public class AlbumActivity extends Activity implements View.OnClickListener {
    /**
     * Holds file paths from the DATA column in DATE_ADDED descending order; grid positions index
     * straight into this list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * Paths picked during this visit, in tap order. contains and remove work by value, and the
     * order is kept when the paths are handed to Bimp.
     */
    private final List<String> chosen = new ArrayList<>();
    private final BitmapCache cache = new BitmapCache();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        PublicWay.activityList.add(this);
        // Only the DATA column is requested, so getString(0) below reads the path.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null; the grid then shows no items and the buttons still work.
        if (c != null) {
            while (c.moveToNext()) paths.add(c.getString(0));
            c.close();
        }
        GridView grid = findViewById(R.id.album_grid);
        adapter = new BaseAdapter() {
            public int getCount() {
                return paths.size();
            }

            public Object getItem(int position) {
                return paths.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View v, ViewGroup parent) {
                // Inflates only when the grid offers no recycled cell, so everything below must
                // reset the cell fully.
                if (v == null) v = getLayoutInflater().inflate(R.layout.album_item, parent, false);
                AlbumCommentAdapter.show(cache, (ImageView) v.findViewById(R.id.album_item_image), paths.get(position));
                // Visibility is set in both directions because a recycled cell may still carry a
                // tick from another path.
                v.findViewById(R.id.album_item_check).setVisibility(chosen.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
                return v;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String p = paths.get(position);
                // Unpicking is checked first, so it always works. Example with PublicWay.num 9 and
                // 6 images already in Bimp: picks one to three succeed, and a fourth tap gives
                // 6+3=9, which is at least 9, so it shows the toast instead.
                if (chosen.contains(p)) chosen.remove(p);
                else if (Bimp.tempSelectBitmap.size() + chosen.size() >= PublicWay.num) JUtils.Toast("最多选择" + PublicWay.num + "张图片");
                else chosen.add(p);
                // Redraws all cells so the ticks match chosen.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.album_back).setOnClickListener(this);
        findViewById(R.id.album_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only album_ok commits; the back button finishes without touching Bimp, which drops this
        // visit's picks.
        if (v.getId() == R.id.album_ok) {
            for (String p : chosen) {
                // Each pick becomes a new ImageItem that holds only the path; no bitmap is decoded
                // here.
                ImageItem item = new ImageItem();
                item.setImagePath(p);
                Bimp.tempSelectBitmap.add(item);
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes this instance out of the shared list so the list does not keep a finished
        // activity.
        PublicWay.activityList.remove(this);
    }
}
