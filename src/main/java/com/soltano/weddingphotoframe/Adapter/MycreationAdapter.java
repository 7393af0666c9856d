/*
 * Binds saved-creation records and links each row's actions to image files in a folder named after
 * the app under external storage. The image shown, and the one set as wallpaper, come from
 * SAVEDATA.getImg(). Deletion and sharing instead pick a file by indexing the folder's listFiles()
 * result with the same position, so the record order and the folder order must line up row for
 * row. After a deletion, the row is removed from list, a media scan broadcast is sent for the
 * file's path, and the owning MyCreationActivity is asked to refresh.
 */
package com.soltano.weddingphotoframe.Adapter;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltano.weddingphotoframe.Activity.MyCreationActivity;
import com.soltano.weddingphotoframe.Modal.SAVEDATA;
import com.soltano.weddingphotoframe.R;
import com.soltano.weddingphotoframe.Utils.Const;
import com.soltano.weddingphotoframe.Utils.WeddingFrameInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows saved creations. Each row has delete, share and set-as-wallpaper actions, and a row tap
 * reports its position through myCreationSelection.
 */
public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {

    LayoutInflater inflater;
    Activity activity;
    /**
     * The field is static and replaced by each constructor call with the caller's list reference,
     * so that list and this adapter share one collection.
     */
    public static List<SAVEDATA> list = new ArrayList<>();
    private WeddingFrameInterface.myCreationSelection myCreationSelection;

    /**
     * These fields are shared across rows: every onBindViewHolder and every delete overwrites
     * filepath, directory and files, and share reads whatever they were last set to.
     */
    private File filepath;
    private File[] files;
    private File fd;
    private File directory;


    /**
     * The activity must be a MyCreationActivity, which the delete handler relies on when it casts
     * back to call refreshMyCreationAdapter.
     */
    public MycreationAdapter(MyCreationActivity myCreationActivity, List<SAVEDATA> list, WeddingFrameInterface.myCreationSelection myCreationSelection) {
        this.activity = myCreationActivity;
        MycreationAdapter.list = list;
        this.myCreationSelection = myCreationSelection;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public MycreationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mycreationitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MycreationAdapter.ViewHolder holder, final int position) {
        Glide.with(activity).load(list.get(position).getImg()).apply(Const.albumoption).into(holder.imageview);
        filepath = Environment.getExternalStorageDirectory();
        directory = new File(filepath.getAbsolutePath() + "/" + activity.getResources().getString(R.string.app_name));
        // Each bind lists the app folder again, so files reflects the folder contents as of the
        // latest bind.
        files = directory.listFiles();


        holder.loutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setMessage(activity.getResources().getString(R.string.delete_msg));
                alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        filepath = Environment.getExternalStorageDirectory();
                        final File directory = new File(filepath.getAbsolutePath() + "/" + activity.getResources().getString(R.string.app_name));
                        // Lists the folder again at click time, so the row index is applied to the
                        // current contents rather than to the bind-time listing.
                        files = directory.listFiles();

                        Log.e("ContentValues", "onClick: files" + files);
                        // Rebuilds the full path from the app folder plus the listed file's name,
                        // which resolves to the same file as files[position].
                        fd = new File(filepath.getAbsolutePath() + "/" + activity.getResources().getString(R.string.app_name) +
                                "/" + files[position].getName());
                        Log.e("ContentValues", "onClick: " + fd);
                        if (fd.exists()) {
                            Log.e("ContentValues", "onClick: inside");
                            fd.delete();
                        }
                        // Removes the record at the same index as the file, so the list and the
                        // folder listing each shrink by one.
                        list.remove(position);
                        // Asks the media scanner to rescan the deleted path, so media indexes can
                        // drop the entry.
                        Intent refresh = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fd));
                        activity.sendBroadcast(refresh);
                        // Redraws every row, so each one rebinds with its new position and a fresh
                        // folder listing.
                        notifyDataSetChanged();

                        ((MyCreationActivity) activity).refreshMyCreationAdapter();

                    }
                });
                alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        holder.loutWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sets the record's bitmap itself as the wallpaper, not the file in the folder.
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(activity);
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                try {
                    myWallpaperManager.setBitmap(list.get(position).getImg());
                    // Suggests half the screen size, so a 1080x2340 screen gives 540x1170; an
                    // IOException from setBitmap skips this and shows the failure toast instead.
                    myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
                    Toast.makeText(activity, "Wallpaper Set", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Wallpaper not set", Toast.LENGTH_LONG).show();
                }

            }
        });

        holder.loutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses filepath and files from the most recent bind or delete, indexed by this
                // row's captured position.
                File path = new File(filepath.getAbsolutePath() + "/" + activity.getResources().getString(R.string.app_name) + "/" + files[position].getName());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // From API 22 the file is wrapped in a content URI from the app's FileProvider
                // authority; on older versions a plain file URI is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            activity, "com.soltano.weddingphotoframe.provider", path));
                } else {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(path));
                }
                // Lets the app chosen to receive the intent read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, "Choose an app"));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap outside the three action areas reports the position captured at bind time.
                myCreationSelection.getMyCreationItemPosition(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row image and the three action containers that the bind wires to delete, share and
     * wallpaper.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageview;
        LinearLayout loutDelete, loutShare, loutWallpaper;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageview = itemView.findViewById(R.id.imageview);
            loutDelete = itemView.findViewById(R.id.loutDelete);
            loutShare = itemView.findViewById(R.id.loutShare);
            loutWallpaper = itemView.findViewById(R.id.loutWallpaper);
        }
    }
}
