package com.soltano.weddingphotoframe;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.soltano.weddingphotoframe.Activity.EditActivity;
import com.soltano.weddingphotoframe.Activity.StickerActivity;
import com.soltano.weddingphotoframe.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The photo's touches, and picture stickers from the strip, the sticker grid and
 * the gallery, edited by touch and by the option bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureStickerTest {
    private EditActivity a;
    private ViewGroup str, stick;
    // The picture's centre, and half the side of a square sticker just added there.
    private float cx, cy, h;

    @Before
    public void open() throws IOException {
        a = TestSupport.editor(TestSupport.photo(300, 300, Color.BLUE));
        str = a.findViewById(R.id.str);
        stick = a.findViewById(R.id.stick);
        cx = stick.getWidth() / 2f;
        cy = stick.getHeight() / 2f;
        h = Math.min(cx, cy) / 2;
    }

    @Test
    public void photoMovesWithOneFingerAndZoomsAndTurnsAboutTwo() {
        View photo = a.findViewById(R.id.touchimg);
        drag(100, 100, 130, 120);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);
        // The second finger goes from (110, 60) to (60, 160) while the first stays at (60, 60).
        float[] p = {110, 60};
        Matrix inverse = new Matrix();
        photo.getMatrix().invert(inverse);
        inverse.mapPoints(p);
        touch(ACTION_DOWN, 60, 60);
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 60, 60, 110, 60);
        touch(ACTION_MOVE, 60, 60, 60, 160);
        touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 60, 60, 60, 160);
        touch(ACTION_UP, 60, 60);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.01);
        photo.getMatrix().mapPoints(p);
        assertEquals(60, p[0], 0.1);
        assertEquals(160, p[1], 0.1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripTapAddsASelectedStickerWithOptionAndOpacityBars() throws Exception {
        a.findViewById(R.id.btn_sticker).performClick();
        // Showing a strip item leaves no asset open.
        int open = openAssets();
        TestSupport.bind(a, R.id.sticker_recycleview, 0);
        assertEquals(open, openAssets());
        View s = fromStrip();
        assertEquals(1, stick.getChildCount());
        assertEquals(Color.RED, TestSupport.shot(s).getPixel((int) (cx - h - 8), (int) (cy - h)));
        assertTrue(options());
        assertEquals(255, opacity().getProgress());
        // A closed editor leaves its stickers behind in no shared list.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        assertFalse(EditActivity.stickerarray.contains(s));
    }

    /** The asset manager's count of itself and the streams it has open. */
    private int openAssets() throws ReflectiveOperationException {
        Field refs = AssetManager.class.getDeclaredField("mNumRefs");
        refs.setAccessible(true);
        return refs.getInt(a.getAssets());
    }

    @Test
    public void stickerGridReturnsAPathThatAddsASelectedSticker() throws IOException {
        a.findViewById(R.id.btn_sticker).performClick();
        a.findViewById(R.id.download_layout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(759, request.requestCode);
        StickerActivity grid = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        TestSupport.bind(grid, R.id.stickerrecycleview, 0).itemView.findViewById(R.id.sticker_img).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertEquals("stick/" + grid.getAssets().list("stick")[0], shadowOf(grid).getResultIntent().getStringExtra("StickerPath"));
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        TestSupport.idle();
        assertEquals(1, stick.getChildCount());
        assertTrue(options());
    }

    @Test
    public void galleryPictureBecomesASelectedSticker() throws IOException {
        addFromGallery();
        assertEquals(1, stick.getChildCount());
        assertTrue(options());
    }

    @Test
    public void touchesSelectDragResizeTurnAndDeleteTheStickerTouched() {
        fromStrip();
        View photo = a.findViewById(R.id.touchimg);
        // Off the sticker the touch falls through to the photo, and the selection is cleared.
        drag(10, 10, 20, 10);
        assertEquals(10, photo.getTranslationX(), 0.01);
        assertFalse(options());
        // Out of edit mode its delete corner is just the sticker: it is selected and dragged left.
        drag(cx - h + 2, cy - h + 2, cx - 2 * h + 2, cy - h + 2);
        assertTrue(options());
        View top = fromStrip();
        // Where the new one does not cover it the first is touched; its bottom right handle goes
        // from h*sqrt(2) at 45 degrees to 2h at 0, so its top left corner turns to (cx - 3h, cy).
        drag(cx - 1.5f * h, cy, cx - 1.5f * h, cy);
        drag(cx, cy + h, cx + h, cy);
        touch(ACTION_DOWN, cx - 3 * h, cy);
        touch(ACTION_UP, cx - 3 * h, cy);
        assertEquals(1, stick.getChildCount());
        assertEquals(top, stick.getChildAt(0));
        assertEquals(10, photo.getTranslationX(), 0.01);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void optionBarMirrorsTurnsFadesClosesAddsAndDeletes() throws IOException {
        StickerView s = addFromGallery();
        assertEquals(0, black(s));
        a.findViewById(R.id.btn_flipv).performClick();
        assertEquals(3, black(s));
        a.findViewById(R.id.btn_fliph).performClick();
        assertEquals(2, black(s));
        a.findViewById(R.id.btn_rotate).performClick();
        assertEquals(3, black(s));
        opacity().setProgress(100);
        assertEquals(100, s.getalpha());
        assertNotEquals(Color.BLACK, TestSupport.shot(s).getPixel((int) (cx - h / 2), (int) (cy + h / 2)));
        // Out of edit mode the delete handle is not drawn.
        a.findViewById(R.id.btn_sticker_arrow).performClick();
        assertFalse(options());
        assertEquals(0, TestSupport.shot(s).getPixel((int) (cx - h - 8), (int) (cy - h)));
        drag(cx, cy, cx, cy);
        a.findViewById(R.id.btn_add).performClick();
        assertTrue(a.findViewById(R.id.sticker_recycleview).isShown());
        assertFalse(options());
        drag(cx, cy, cx, cy);
        a.findViewById(R.id.btn_delete).performClick();
        assertEquals(0, stick.getChildCount());
        assertFalse(options());
    }

    private View fromStrip() {
        TestSupport.bind(a, R.id.sticker_recycleview, 0).itemView.performClick();
        TestSupport.idle();
        return stick.getChildAt(stick.getChildCount() - 1);
    }

    /** Adds a 100 x 100 white gallery picture with a black top left quarter as a sticker. */
    private StickerView addFromGallery() throws IOException {
        Bitmap b = TestSupport.bitmap(100, 100, Color.WHITE);
        new Canvas(b).drawRect(0, 0, 50, 50, new Paint());
        String path = TestSupport.write(b, File.createTempFile("quarter", ".png", a.getCacheDir()));
        a.findViewById(R.id.btn_sticker).performClick();
        a.findViewById(R.id.right_layout).performClick();
        assertEquals(963, shadowOf(a).peekNextStartedActivityForResult().requestCode);
        TestSupport.pick(a, path);
        return (StickerView) stick.getChildAt(0);
    }

    /** The quarter (0 top left, on clockwise) where the sticker shows black. */
    private int black(View v) {
        Bitmap b = TestSupport.shot(v);
        for (int i = 0; i < 4; i++) {
            if (b.getPixel((int) (cx + (i == 1 || i == 2 ? h : -h) / 2), (int) (cy + (i > 1 ? h : -h) / 2)) == Color.BLACK) {
                return i;
            }
        }
        return -1;
    }

    private boolean options() {
        return a.findViewById(R.id.sticker_opt).isShown();
    }

    private SeekBar opacity() {
        return (SeekBar) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.seekbarlayout)).getChildAt(0)).getChildAt(1);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(ACTION_DOWN, x0, y0);
        touch(ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(ACTION_MOVE, x1, y1);
        touch(ACTION_UP, x1, y1);
    }

    /** Dispatches to the picture area one event with a pointer at each (x, y). */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        str.dispatchTouchEvent(e);
        e.recycle();
        TestSupport.idle();
    }
}
