/*
 * Writes PNGs into the Wedding Photo Frame folder of the test's external storage, then opens
 * ShareActivity and MyCreationActivity on them. The tests check that the pictures are shown,
 * shared, set as the wallpaper, opened full-screen and deleted. Shares are checked as a chooser
 * wrapping an ACTION_SEND of a content Uri from the app's FileProvider, and the wallpaper is
 * checked through Robolectric's WallpaperManager shadow.
 */
package com.soltano.weddingphotoframe;

import static com.soltano.weddingphotoframe.TestSupport.bind;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.soltano.weddingphotoframe.Activity.MyCreationActivity;
import com.soltano.weddingphotoframe.Activity.ShareActivity;
import com.soltano.weddingphotoframe.Utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The share screen and the saved pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPicturesTest {

    /**
     * A 64 x 90 picture of one colour at the given name; mkdirs creates the folder on the first
     * save and its return value is ignored when the folder already exists.
     */
    private static File save(String name, int color) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Wedding Photo Frame");
        folder.mkdirs();
        File file = new File(folder, name);
        TestSupport.write(TestSupport.bitmap(64, 90, color), file);
        return file;
    }

    /**
     * FileProvider keeps its roots in a static cache across tests, while the host gives each test
     * its own external storage folder.
     */
    private static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is read by reflection with a null receiver.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The chooser's ACTION_SEND of an image as a content Uri of the app's FileProvider.
     */
    private static Uri sharedUri(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each share check must follow
        // its own share tap.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority must match the app's FileProvider, or the receiving app could not open the
        // Uri.
        assertEquals("com.soltano.weddingphotoframe.provider", uri.getAuthority());
        return uri;
    }

    @Test
    public void shareScreenShowsTheSavedPictureAndSharesIt() throws Exception {
        forgetFileProviderRoots();
        save("Img42.png", Color.MAGENTA);
        // ShareActivity loads Img<storetime>.png, so 42 points it at the file saved above.
        Const.storetime = 42;
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ImageView image = activity.findViewById(R.id.shareimage);
        assertEquals(Color.MAGENTA, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10));

        activity.findViewById(R.id.btn_share).performClick();
        assertTrue(sharedUri(activity).getPath().endsWith("Img42.png"));
    }

    @Test
    public void listsDeletesSharesSetsWallpaperAndShowsSavedPictures() throws Exception {
        forgetFileProviderRoots();
        save("Img1.png", Color.RED);
        save("Img2.png", Color.GREEN);
        // Adapter positions are compared with this listing by index, so the test relies on both
        // using the same order.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Wedding Photo Frame").listFiles();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mycreationrecycleview);
        assertEquals(2, list.getAdapter().getItemCount());

        bind(activity, R.id.mycreationrecycleview, 1).itemView.findViewById(R.id.loutShare).performClick();
        assertTrue(sharedUri(activity).getPath().endsWith(files[1].getName()));

        bind(activity, R.id.mycreationrecycleview, 1).itemView.findViewById(R.id.loutWallpaper).performClick();
        // The shadow records the bitmap set for each flag, so a non-null result shows the system
        // wallpaper was set.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);

        // Tapping the row itself, not one of its buttons, opens a full-screen dialog whose content
        // view holds the picture as its first child.
        bind(activity, R.id.mycreationrecycleview, 0).itemView.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        ImageView picture = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        // Matching the top-left pixel of the decoded files[0] shows that position 0 displays that
        // file.
        assertEquals(BitmapFactory.decodeFile(files[0].getPath()).getPixel(0, 0),
                ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0));

        bind(activity, R.id.mycreationrecycleview, 0).itemView.findViewById(R.id.loutDelete).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels, so the file stays and the list keeps both rows.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dialog's click handling and any posted list update run before the
        // checks.
        TestSupport.idle();
        assertTrue(files[0].exists());
        assertEquals(2, list.getAdapter().getItemCount());

        bind(activity, R.id.mycreationrecycleview, 0).itemView.findViewById(R.id.loutDelete).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // Confirming deletes only the chosen file and removes its one row from the list.
        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
