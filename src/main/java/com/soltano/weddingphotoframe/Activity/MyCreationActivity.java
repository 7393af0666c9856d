/*
 * Lists the files of the app-named folder on external storage as scaled-down bitmaps in a
 * two-column grid, and shows a tapped one full screen. refreshMyCreationAdapter rebuilds both the
 * list and a fresh MycreationAdapter each time it runs. The adapter reports taps back through
 * getMyCreationItemPosition, which indexes that same list, so the list and the adapter must always
 * be rebuilt together.
 */
package com.soltano.weddingphotoframe.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltano.weddingphotoframe.Adapter.MycreationAdapter;
import com.soltano.weddingphotoframe.Modal.SAVEDATA;
import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.ImageUtils;
import com.soltano.weddingphotoframe.Utils.WeddingFrameInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved pictures of <external storage>/<app_name>, with delete, share and wallpaper on each.
 */
public class MyCreationActivity extends AppCompatActivity implements WeddingFrameInterface.myCreationSelection {

    private RecyclerView mycreationrecycleview;
    /**
     * Replaced as a whole on each refresh, never changed in place, so a tapped position indexes
     * the list that the current adapter was built from.
     */
    private List<SAVEDATA> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        mycreationrecycleview = findViewById(R.id.mycreationrecycleview);
        mycreationrecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        refreshMyCreationAdapter();
    }

    /**
     * Reloads the list from the folder. It keeps listFiles() order, because MycreationAdapter
     * picks the file to delete or share from listFiles() by the same position.
     */
    public void refreshMyCreationAdapter() {
        list = new ArrayList<>();
        // listFiles() returns null when the folder does not exist yet or cannot be read; the check
        // below turns that into an empty grid.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Each file is decoded here on the calling thread; a file BitmapFactory cannot
                // decode gives a SAVEDATA holding a null bitmap.
                list.add(new SAVEDATA(ImageUtils.getInstance().getCompressedBitmap(file.getAbsolutePath())));
            }
        }
        mycreationrecycleview.setAdapter(new MycreationAdapter(this, list, this));
    }

    @Override
    public void getMyCreationItemPosition(int position) {
        // The full-screen theme makes the dialog cover the display. It shows the same bitmap as
        // the grid cell, so the picture appears at ImageUtils' reduced size of at most 1024 pixels
        // a side.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(list.get(position).getImg());
        dialog.setContentView(imageView);
        dialog.show();
    }
}
