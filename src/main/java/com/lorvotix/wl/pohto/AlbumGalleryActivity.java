/*
 * Shows one photo from the shared selection (Bimp.tempSelectBitmap) with its position as "k/n",
 * lets the user delete it, and closes on the other button or once nothing is left. Each change
 * goes through show(), which clamps index into range and reloads the image through
 * AlbumCommentAdapter.show. The activity sits in PublicWay.activityList from onCreate until
 * onDestroy.
 */
package com.lorvotix.wl.pohto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotix.wl.R;
import com.lorvotix.wl.pohto.utils.Bimp;
import com.lorvotix.wl.pohto.utils.BitmapCache;
import com.lorvotix.wl.pohto.utils.PublicWay;

/**
 * Previews the chosen photo at extra "ID" of Bimp.tempSelectBitmap; 删除 takes it out of the choice.
 */
public class AlbumGalleryActivity extends Activity implements View.OnClickListener {
    private final BitmapCache cache = new BitmapCache();
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_gallery_activity);
        PublicWay.activityList.add(this);
        // A missing extra gives 0; show() clamps values out of range, e.g. ID 5 with 3 photos
        // shows "3/3".
        index = getIntent().getIntExtra("ID", 0);
        findViewById(R.id.gallery_del).setOnClickListener(this);
        findViewById(R.id.gallery_ok).setOnClickListener(this);
        show();
    }

    private void show() {
        int n = Bimp.tempSelectBitmap.size();
        if (n == 0) {
            finish();
            return;
        }
        // After deleting the last of 3 photos (index 2), n is 2 and index becomes 1, so "2/2" is
        // shown.
        index = Math.max(0, Math.min(index, n - 1));
        ((TextView) findViewById(R.id.gallery_index)).setText((index + 1) + "/" + n);
        AlbumCommentAdapter.show(cache, (ImageView) findViewById(R.id.gallery_image), Bimp.tempSelectBitmap.get(index).getImagePath());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gallery_del) {
            // The removal changes the list that the adapter also reads.
            if (index < Bimp.tempSelectBitmap.size()) Bimp.tempSelectBitmap.remove(index);
            show();
        } else {
            // Any other click, gallery_ok included, only closes the screen.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicWay.activityList.remove(this);
    }
}
