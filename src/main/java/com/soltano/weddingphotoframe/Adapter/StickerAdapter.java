/*
 * Shows sticker images from the "stick" asset folder and reports the tapped index through a
 * stickerSelection callback. Each bind opens "stick/" plus the name at that position, decodes it,
 * and passes the bitmap to Glide with Const.albumoption. Names in list are relative to "stick",
 * and the callback receives positions into that list rather than names.
 */
package com.soltano.weddingphotoframe.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltano.weddingphotoframe.Activity.EditActivity;
import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.Const;
import com.soltano.weddingphotoframe.Utils.WeddingFrameInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    LayoutInflater inflater;
    Activity activity;
    ArrayList<String> list;
    WeddingFrameInterface.stickerSelection stickerSelection;
    /**
     * Holds only the most recently decoded bitmap, since every bind overwrites it.
     */
    private Bitmap stickerbt;

    public StickerAdapter(EditActivity editActivity, ArrayList list, WeddingFrameInterface.stickerSelection stickerSelection) {
        this.activity = editActivity;
        this.list = list;
        this.stickerSelection = stickerSelection;
        inflater = LayoutInflater.from(activity);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.stickeradapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        InputStream inputStream = null;
        try {
            // A list name of "s1.png" opens "stick/s1.png" from assets.
            inputStream = activity.getAssets().open("stick/" + list.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerbt = BitmapFactory.decodeStream(inputStream);
        // The stream is closed through Const.close right after decoding, before the bitmap reaches
        // Glide.
        Const.close(inputStream);

        Glide.with(activity).load(stickerbt).apply(Const.albumoption).into(holder.sticker_img);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, for the caller to look up
                // in its own list.
                stickerSelection.getSticker(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed in, so the caller must notify the adapter when it
        // changes that list.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView sticker_img;
        RelativeLayout rel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            sticker_img = itemView.findViewById(R.id.sticker_img);
            rel = itemView.findViewById(R.id.parentLyt);

        }
    }
}
