/*
 * Shows frame images from one asset folder as fixed-size grid cells and reports the tapped index
 * to a frameSelection callback. The constructor computes the cell size once from the screen width
 * and density. onBindViewHolder applies that size to each cell's container, opens folder + "/" +
 * name from assets, decodes it and passes the bitmap to Glide. The list holds file names relative
 * to folder, and the callback receives positions into that list, not the names themselves.
 */
package com.soltano.weddingphotoframe.Adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltano.weddingphotoframe.Activity.FrameActivity;
import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.Const;
import com.soltano.weddingphotoframe.Utils.WeddingFrameInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    LayoutInflater inflater;
    int cellWidth;
    int cellHeight;
    Activity activity;
    ArrayList<String> list;
    String folder;
    WeddingFrameInterface.frameSelection frameSelection;
    /**
     * The density is kept as a field after the constructor has used it to convert the 60 dp margin
     * into pixels.
     */
    float screenDensity;



    public FrameAdapter(FrameActivity frameActivity, ArrayList list, String folder, WeddingFrameInterface.frameSelection frameSelection) {
        this.activity = frameActivity;
        this.list = list;
        this.folder = folder;
        this.inflater = LayoutInflater.from(activity);
        this.frameSelection = frameSelection;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = activity.getResources().getDisplayMetrics().density;
        // Removes 60 dp of horizontal spacing before the width is halved into two columns: 1080 px
        // at density 3 leaves 1080 - 180 = 900, so cellWidth is 450.
        int pixelWidth = (int) (metrics.widthPixels - (60 * screenDensity));
        this.cellWidth = pixelWidth / 2;
        // Keeps a 640:900 width-to-height ratio, so a cellWidth of 450 gives 450*900/640 = 632
        // after integer division.
        this.cellHeight = (cellWidth * 900) / 640;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.frameadapter_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameAdapter.ViewHolder holder, final int position) {
        // Fresh layout params are set on every bind, so a recycled cell always takes the computed
        // size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cellWidth,cellHeight);
        holder.rel.setLayoutParams(lp);
        InputStream inputStream = null;

        try {
            // The name is joined under folder: folder "frames" with the name "f1.png" opens
            // "frames/f1.png".
            inputStream = activity.getAssets().open(folder+"/"+list.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bt = BitmapFactory.decodeStream(inputStream);
        // The stream is closed straight after decoding, before Glide receives the bitmap.
        Const.close(inputStream);

        Glide.with(activity).load(bt).apply(Const.albumoption).into(holder.imageView);

        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this cell was bound.
                frameSelection.getFramePosition(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        RelativeLayout rel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgeViewGrid);
            rel = itemView.findViewById(R.id.parentLyt);

        }
    }
}
