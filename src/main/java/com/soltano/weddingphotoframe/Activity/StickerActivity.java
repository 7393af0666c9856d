/*
 * Shows every file in the "stick" asset folder as a three-column grid of images. When one is
 * tapped, it returns that file's asset path to the caller as the "StickerPath" extra with
 * RESULT_OK and closes. onCreate reads the folder listing once into stickerlist. The inner adapter
 * reads that same array both for the item count and to open each image, so the listing has to be
 * filled before the adapter is attached. Leaving through onBack or the back key closes the screen
 * without setting a result.
 */
package com.soltano.weddingphotoframe.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.Const;

import java.io.IOException;
import java.io.InputStream;

public class StickerActivity extends AppCompatActivity {
    private RecyclerView stickerrecycleview;
    private String[] stickerlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        stickerrecycleview = findViewById(R.id.stickerrecycleview);


        try {
            // The listing holds names relative to "stick", so each open and the returned path
            // prefix them with "stick/" again.
            stickerlist = getAssets().list("stick");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The span count of three sets how many images sit in each row.
        stickerrecycleview.setLayoutManager(new GridLayoutManager(StickerActivity.this, 3));

        StickerAdapter stickerAdapter = new StickerAdapter();
        stickerrecycleview.setAdapter(stickerAdapter);


    }

    /**
     * It is declared as an inner class so it can use stickerlist, getAssets, setResult and finish
     * of the enclosing activity directly.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

        LayoutInflater inflater;
        int cellWidth;

        /**
         * Computes cellWidth once, from the screen width less a fixed padding, split three ways.
         */
        public StickerAdapter() {
            inflater = LayoutInflater.from(StickerActivity.this);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            float padding = 30;
            // density is truncated to a whole number before scaling the padding
            float screenDensity = (int) getResources().getDisplayMetrics().density;
            // For example, a screen 1080 px wide at density 2.75 truncates to 2, so the padding
            // becomes (int)(30*2+0.5) = 60 and 1020 px remain, giving a cellWidth of 340.
            int totalPixelWidth = (int) (padding * screenDensity + 0.5f);
            int displayWidth = (screenWidth - totalPixelWidth);
            cellWidth = ((displayWidth) / 3);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.sticker_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            InputStream inputStream = null;
            try {
                inputStream = getAssets().open("stick/" + stickerlist[position]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Each bind decodes the whole asset into a bitmap and then hands it to Glide with the
            // shared Const.albumoption request options.
            Bitmap st = BitmapFactory.decodeStream(inputStream);
            Const.close(inputStream);

            Glide.with(StickerActivity.this).load(st).apply(Const.albumoption).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The path is relative to the assets root: a listed name "s1.png" comes back
                    // as "stick/s1.png", which the caller can open with getAssets().open.
                    intent.putExtra("StickerPath", "stick/" + stickerlist[position]);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

        }

        @Override
        public int getItemCount() {
            return stickerlist.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            RelativeLayout rel;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.sticker_img);
                rel = itemView.findViewById(R.id.parentLyt);
            }
        }
    }

    /**
     * Its single View parameter matches the signature used by layout onClick attributes.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // No result is set on this path, so the caller receives RESULT_CANCELED.
        finish();
    }
}
