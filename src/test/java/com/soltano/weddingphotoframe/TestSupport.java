package com.soltano.weddingphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltano.weddingphotoframe.Activity.EditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shared set-up: photo files, the editor as FrameActivity opens it, and a gallery that answers picks.
 */
public class TestSupport {

    public static Bitmap bitmap(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Writes the bitmap to file as a PNG and returns its path.
     */
    public static String write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Writes a w x h PNG of one colour and returns its path.
     */
    public static String photo(int width, int height, int color) throws IOException {
        return write(bitmap(width, height, color), File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir()));
    }

    /**
     * Opens the editor with a photo and frame 0. GPUImage refuses a host without OpenGL ES 2, which
     * every real phone reports, so the host's device configuration says so.
     */
    public static EditActivity editor(String path) {
        Context context = RuntimeEnvironment.getApplication();
        return editor(new Intent(context, EditActivity.class).putExtra("Path", path).putExtra("Position", "0"));
    }

    public static EditActivity editor(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * Answers the activity's last ACTION_PICK with the gallery photo at path, read through the
     * media DATA column.
     */
    public static void pick(Activity activity, String path) {
        Gallery.path = path;
        Robolectric.setupContentProvider(Gallery.class, "media");
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent result = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Creates and binds the holder of one item of the RecyclerView id, shown or not.
     */
    @SuppressWarnings("unchecked")
    public static RecyclerView.ViewHolder bind(Activity activity, int id, int position) {
        RecyclerView recyclerView = activity.findViewById(id);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * The view drawn into a bitmap of its size.
     */
    public static Bitmap shot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's gallery: one picture.
     */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
