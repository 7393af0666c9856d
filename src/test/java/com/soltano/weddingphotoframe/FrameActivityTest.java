/*
 * Checks FrameActivity in both of its uses. Opened on its own, a grid tap followed by a gallery
 * pick starts EditActivity, with the photo path in the Path extra and the grid position as a
 * string in the Position extra. Opened for a result by the editor's download button, a grid tap
 * finishes it with RESULT_OK and the position in the Result extra. That result is handed back to
 * the editor, which then shows the matching frame.
 */
package com.soltano.weddingphotoframe;

import static com.soltano.weddingphotoframe.TestSupport.bind;
import static com.soltano.weddingphotoframe.TestSupport.editor;
import static com.soltano.weddingphotoframe.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltano.weddingphotoframe.Activity.EditActivity;
import com.soltano.weddingphotoframe.Activity.FrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The frame grid: a new picture and a frame change for the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    @Test
    public void frameTapAndGalleryPickOpenTheEditorWithBoth() throws Exception {
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class).setup().get();
        RecyclerView grid = frames.findViewById(R.id.framerecycleview);
        // The frame grid is laid out in two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // One grid cell for each frame_original asset.
        assertEquals(frames.getAssets().list("frame_original").length, grid.getAdapter().getItemCount());

        // The frame is chosen before the photo is picked, and its position travels as the string
        // "1", not as an int extra.
        bind(frames, R.id.framerecycleview, 1).itemView.findViewById(R.id.parentLyt).performClick();
        String path = photo(300, 200, Color.BLUE);
        TestSupport.pick(frames, path);
        Intent intent = shadowOf(frames).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(path, intent.getStringExtra("Path"));
        assertEquals("1", intent.getStringExtra("Position"));

        // Building a second editor from the captured intent proves the editor reads both extras:
        // the blue photo and frame 1.
        EditActivity editor = TestSupport.editor(intent);
        assertEquals(Color.BLUE, EditorTest.shown(editor, R.id.touchimg).getPixel(150, 100));
        assertTrue(EditorTest.shown(editor, R.id.frameimageview).sameAs(EditorTest.frame(editor, 1)));
    }

    @Test
    public void editorsDownloadButtonChangesTheFrameThroughTheGrid() throws Exception {
        EditActivity editor = editor(photo(300, 200, Color.BLUE));
        editor.findViewById(R.id.download_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(FrameActivity.class.getName(), request.intent.getComponent().getClassName());

        // Building from the editor's own request intent gives FrameActivity the launch the editor
        // made, and here a tap finishes it instead of asking for a photo.
        FrameActivity frames = Robolectric.buildActivity(FrameActivity.class, request.intent).setup().get();
        bind(frames, R.id.framerecycleview, 3).itemView.findViewById(R.id.parentLyt).performClick();
        assertTrue(frames.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        assertEquals("3", shadowOf(frames).getResultIntent().getStringExtra("Result"));

        // receiveResult delivers the grid's result to the editor's onActivityResult, as Android
        // would when the grid returns.
        shadowOf(editor).receiveResult(request.intent, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        assertTrue(EditorTest.shown(editor, R.id.frameimageview).sameAs(EditorTest.frame(editor, 3)));
    }
}
