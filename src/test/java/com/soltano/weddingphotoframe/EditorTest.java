/*
 * Runs EditActivity under Robolectric with native graphics and checks what it draws. Each test
 * opens the editor with TestSupport.editor on a generated photo, taps views or binds RecyclerView
 * items through TestSupport.bind, then checks the bitmaps in the image views, panel visibility and
 * the intents it starts. The helpers shown and frame are package-visible so FrameActivityTest can
 * reuse them to compare the displayed frame with the asset it should be.
 */
package com.soltano.weddingphotoframe;

import static com.soltano.weddingphotoframe.TestSupport.bind;
import static com.soltano.weddingphotoframe.TestSupport.editor;
import static com.soltano.weddingphotoframe.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltano.weddingphotoframe.Activity.EditActivity;
import com.soltano.weddingphotoframe.Activity.FirstActivity;
import com.soltano.weddingphotoframe.Utils.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The editor's photo and frame: the photo under its frame, the frame strip, the gallery, flip,
 * filters and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /**
     * The casts need the ImageView to hold a BitmapDrawable, so any other drawable fails the test
     * with a ClassCastException rather than a failed assertion.
     */
    static Bitmap shown(EditActivity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    static Bitmap frame(EditActivity activity, int position) throws Exception {
        // The position indexes the frame_original asset listing, so the test relies on the strip
        // and the grid using the same order as AssetManager.list; position 2 is the third name in
        // that listing.
        return Const.getbitmapfromsticker(activity, "frame_original/" + activity.getAssets().list("frame_original")[position]);
    }

    /**
     * A photo whose left column is red and the rest white.
     */
    private static String halfRedPhoto() throws Exception {
        // 4 x 2 white with column 0 red, so a horizontal flip moves the red column to x = 3 and a
        // second flip moves it back to x = 0.
        Bitmap bitmap = TestSupport.bitmap(4, 2, Color.WHITE);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(0, 1, Color.RED);
        return TestSupport.write(bitmap, File.createTempFile("half", ".png"));
    }

    @Test
    public void opensThePhotoUnderTheFrameAndTheStripChangesIt() throws Exception {
        // A 300 x 200 blue photo, so pixel (150, 100) is the centre of the shown bitmap.
        EditActivity activity = editor(photo(300, 200, Color.BLUE));
        assertEquals(Color.BLUE, shown(activity, R.id.touchimg).getPixel(150, 100));
        // sameAs compares size and every pixel, so this proves the editor opened this way shows
        // the first frame asset exactly.
        assertTrue(shown(activity, R.id.frameimageview).sameAs(frame(activity, 0)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frame_recycleview).getVisibility());

        bind(activity, R.id.frame_recycleview, 2).itemView.findViewById(R.id.parentLyt).performClick();
        assertTrue(shown(activity, R.id.frameimageview).sameAs(frame(activity, 2)));
        // Binding item 0 again after the tap shows its selection marker hidden, so only the tapped
        // item stays marked.
        assertEquals(View.GONE, bind(activity, R.id.frame_recycleview, 0).itemView.findViewById(R.id.loutSelectedFrame).getVisibility());
        assertEquals(View.VISIBLE, bind(activity, R.id.frame_recycleview, 2).itemView.findViewById(R.id.loutSelectedFrame).getVisibility());
    }

    @Test
    public void galleryReplacesThePhoto() throws Exception {
        EditActivity activity = editor(photo(300, 200, Color.BLUE));
        activity.findViewById(R.id.btn_galary).performClick();
        // The gallery is opened for a result with request code 111, and TestSupport.pick answers
        // that request with the new photo.
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        assertEquals(111, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        TestSupport.pick(activity, photo(100, 100, Color.GREEN));
        assertEquals(Color.GREEN, shown(activity, R.id.touchimg).getPixel(50, 50));
    }

    @Test
    public void flipMirrorsThePhotoAndTheFirstFilterShowsItUnfilteredStillFlipped() throws Exception {
        EditActivity activity = editor(halfRedPhoto());
        activity.findViewById(R.id.btn_flip).performClick();
        assertEquals(Color.RED, shown(activity, R.id.touchimg).getPixel(3, 0));
        activity.findViewById(R.id.btn_flip).performClick();
        assertEquals(Color.RED, shown(activity, R.id.touchimg).getPixel(0, 0));

        activity.findViewById(R.id.btn_flip).performClick();
        // This flip is left in place so the filter check below can show that the first filter
        // keeps the mirrored image.
        activity.findViewById(R.id.btn_filter).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fliter_recycleview).getVisibility());
        // One filter name per filter_thumb asset, so every strip item has both a label and a
        // thumbnail.
        assertEquals(activity.filterName.length, activity.getAssets().list("filter_thumb").length);
        for (int i = 0; i < activity.filterName.length; i++) {
            View item = bind(activity, R.id.fliter_recycleview, i).itemView;
            assertEquals(activity.filterName[i], ((TextView) item.findViewById(R.id.txt_effect)).getText().toString());
            assertTrue(((ImageView) item.findViewById(R.id.recycleImage)).getDrawable() instanceof BitmapDrawable);
        }
        // The first filter shows the photo unfiltered, and keeps the flip.
        bind(activity, R.id.fliter_recycleview, 0).itemView.findViewById(R.id.recycleImage).performClick();
        assertEquals(Color.RED, shown(activity, R.id.touchimg).getPixel(3, 0));
    }

    @Test
    public void backClosesTheOpenPanelThenDiscardReturnsToTheStart() throws Exception {
        EditActivity activity = editor(photo(300, 200, Color.BLUE));
        // Tapping the first sticker strip item adds a sticker and opens the sticker option panel.
        bind(activity, R.id.sticker_recycleview, 0).itemView.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_opt).getVisibility());
        // The first back press only closes the open panel and leaves the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.sticker_opt).getVisibility());
        assertFalse(activity.isFinishing());

        // With no panel open, back asks whether to discard instead of leaving at once.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.discard_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs posted work so the start of FirstActivity and the finish are recorded before
        // they are checked.
        TestSupport.idle();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
