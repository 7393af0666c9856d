/*
 * Robolectric tests with native graphics on a 360x740dp screen that open EditActivity on a
 * one-colour photo and drive the text dialog, the text panel's tabs and drags on the StickerView.
 * Stickers are read from the activity's private textDrawArrayList by reflection, and drawing is
 * judged from screenshots through near, box and has, which match a colour within 40 per channel.
 * The editor's save is checked for the file it writes, the media scan, the toast and the
 * ShareActivity start. The last two tests build TextStickers in a bare 200x200 StickerView to
 * check resizeText and removeAllline.
 */
package com.soltano.weddingphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.soltano.weddingphotoframe.Activity.EditActivity;
import com.soltano.weddingphotoframe.Activity.ShareActivity;
import com.soltano.weddingphotoframe.Utils.Const;
import com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker.StickerView;
import com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Text stickers and the save through the editor, then the sticker view's rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class TextStickerTest {

    /**
     * The tests take DKGRAY pixels (ICON) as the selected sticker's border and expect none after
     * doneTab or in a saved picture; BLACK is the text colour.
     */
    private static final int PHOTO = 0xFF00C000, ICON = Color.DKGRAY, BLACK = Color.BLACK;
    private EditActivity a;
    private StickerView str;

    @Before
    public void open() throws Exception {
        // Each test gets a fresh editor on a new 360x460 PHOTO file; str is the view that receives
        // the drags and is screenshot.
        a = TestSupport.editor(TestSupport.photo(360, 460, PHOTO));
        str = a.findViewById(R.id.str);
    }

    @Test
    public void addTextThroughTheDialogAndChangeIt() throws Exception {
        click(R.id.btn_text);
        // A blank text is refused: the field shows et_error and the same dialog stays open, then
        // accepts "Hello!".
        Dialog dialog = type(" ");
        assertEquals(a.getString(R.string.et_error), ((EditText) dialog.findViewById(R.id.edittext)).getError().toString());
        assertTrue(dialog.isShowing());
        type("Hello!");
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.textStickerOperationLayout).getVisibility());
        assertTrue(has(TestSupport.shot(str), BLACK));
        // keyBoardTab reopens the dialog for the active sticker, so "Bye" replaces the first
        // sticker's text instead of adding one.
        click(R.id.keyBoardTab);
        type("Bye");
        assertEquals("Bye", sticker(0).getText());
    }

    @Test
    public void panelChangesTheActiveSticker() throws Exception {
        add("Hello!");
        TextSticker s = sticker(0);
        // Opens the font tab and taps the second list item, which sets FontFamily entry 1.
        tap(R.id.fontStyleTab, R.id.rvListandFont, 1, R.id.textStyle);
        assertEquals(font(1), s.getFontName());
        click(R.id.listTab);
        click(R.id.txtBold);
        // Bold changes the style but keeps the font picked before.
        assertEquals("Bold " + font(1), s.getStyle() + " " + s.getFontName());
        click(R.id.txtItalic);
        assertEquals("Italic", s.getStyle());
        click(R.id.txtBoldItalic);
        assertEquals("Bolditalic", s.getStyle());
        click(R.id.txtUnderline);
        click(R.id.txtShadow);
        // Underline and shadow are kept apart from the style, so they survive the BoldItalic
        // choice.
        assertTrue(s.UnderLines() && s.getShadow());
        click(R.id.alignLeft);
        assertEquals(Layout.Alignment.ALIGN_NORMAL, s.getAlignment());
        click(R.id.alignRight);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, s.getAlignment());
        click(R.id.alignCenter);
        assertEquals(Layout.Alignment.ALIGN_CENTER, s.getAlignment());
        tap(R.id.colorTab, R.id.textColorGridRecyclerview, 6, R.id.colorimg);
        assertEquals(Color.parseColor(Const.gridColor[6]), s.getColor());
        ((SeekBar) a.findViewById(R.id.opacitySeekBar)).setProgress(100);
        // The opacity bar's progress is used as the sticker's alpha unchanged, so 100 gives 100.
        assertEquals(100, s.getAlpha());
    }

    @Test
    public void touchSelectsATextStickerAndLoadsItsSettings() throws Exception {
        add("One");
        // The DKGRAY box is the bounds of the just-added, selected first sticker.
        Rect one = box(TestSupport.shot(str), ICON);
        // The first goes aside, so the second, added in the middle, does not cover it.
        press(one.centerX(), one.centerY(), -130);
        click(R.id.addTextTab);
        type("Two");
        tap(R.id.fontStyleTab, R.id.rvListandFont, 1, R.id.textStyle);
        tap(R.id.colorTab, R.id.textColorGridRecyclerview, 6, R.id.colorimg);
        SeekBar opacity = a.findViewById(R.id.opacitySeekBar);
        opacity.setProgress(100);
        click(R.id.listTab);
        click(R.id.txtBold);
        click(R.id.txtShadow);
        // A third text added while the bar shows 100 starts plain and leaves the second alone.
        click(R.id.addTextTab);
        type("Three");
        // The third sticker also lands in the middle; dragging it 130 right clears the spot so the
        // press below meets only the first.
        press(one.centerX(), one.centerY(), 130);

        // A press with no movement at the first sticker's new centre selects it.
        press(one.centerX() - 130, one.centerY(), 0);
        // Selecting it loads its own alpha, 255, into the bar in place of the 100 left by the
        // second.
        assertEquals(255, opacity.getProgress());
        // Underline now goes to the first sticker only, which the next assertion checks against
        // the second.
        click(R.id.txtUnderline);
        TextSticker first = sticker(0), second = sticker(1);
        assertTrue(first.UnderLines() && !first.getShadow() && !second.UnderLines());
        assertEquals("One Normal " + font(0), first.getText() + " " + first.getStyle() + " " + first.getFontName());
        assertEquals(BLACK, first.getColor());
        assertEquals(255, first.getAlpha());
        assertEquals("Two Bold 100", second.getText() + " " + second.getStyle() + " " + second.getAlpha());
        assertEquals(Color.parseColor(Const.gridColor[6]), second.getColor());
        TextSticker third = sticker(2);
        assertEquals("Three Normal 255 " + BLACK, third.getText() + " " + third.getStyle() + " " + third.getAlpha() + " " + third.getColor());
        // A sticker is still selected, so its border is drawn; doneTab deselects and the DKGRAY
        // pixels go.
        assertTrue(has(TestSupport.shot(str), ICON));
        click(R.id.doneTab);
        assertFalse(has(TestSupport.shot(str), ICON));
    }

    @Test
    public void saveWritesTheComposedPicture() throws Exception {
        click(R.id.btn_sticker);
        // Idling lets the sticker list lay out its rows before getChildAt(0) is clicked.
        TestSupport.idle();
        ((RecyclerView) a.findViewById(R.id.sticker_recycleview)).getChildAt(0).performClick();
        add("Hello!");
        // The on-screen text box is taken before saving, for comparison with the saved picture.
        Rect text = box(TestSupport.shot(str), ICON);
        click(R.id.btn_save);

        // The expected file lies in a folder named app_name under external storage, named Img plus
        // Const.storetime.
        File file = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name) + "/Img" + Const.storetime + ".png");
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(file.getPath(), options);
        // outMimeType checks the decoded content is PNG, not just the file name.
        assertEquals("image/png", options.outMimeType);
        int w = saved.getWidth(), h = saved.getHeight();
        int frame = EditorTest.frame(a, 0).getPixel(0, 0);
        // Middle of the top quarter must show the photo, and x = 2 at mid-height the frame's
        // colour from pixel (0,0) of frame 0.
        assertTrue(near(saved.getPixel(w / 2, h / 4), PHOTO) && near(saved.getPixel(2, h / 2), frame));
        Rect ink = box(saved, BLACK);
        // The saved picture is compared pixel for pixel with the screen, so every black text pixel
        // must fall inside the box the text had on screen.
        assertTrue(!ink.isEmpty() && text.contains(ink));
        // Neither the selection border nor white may reach the saved picture.
        assertFalse(has(saved, ICON) || has(saved, Color.WHITE));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertEquals(a.getString(R.string.save_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSaveThatCannotBeWrittenIsNotShownAsSaved() throws Exception {
        // A file stands where the folder should be, so the picture cannot be written.
        File folder = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        // Creating external storage first lets createNewFile put a plain file where the folder
        // goes.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        click(R.id.btn_save);
        assertEquals(a.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
        // A failed write shows save_error and must not start ShareActivity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void resizeTextShrinksTheTextUntilItFitsTheBox() throws Exception {
        TextSticker longer = text("A long wedding wish in a small box");
        Rect ink = box(TestSupport.shot(view(longer)), BLACK);
        // The sticker sits at 40,80 to 160,120 in the 200x200 view, and the shrunk text must stay
        // within it.
        assertTrue(ink.top >= 80 && ink.bottom <= 120 && ink.left >= 40 && ink.right <= 160);
        Field paint = TextSticker.class.getDeclaredField("paint");
        paint.setAccessible(true);
        // paint is private, so reflection reads the text sizes; shorter text must keep a larger
        // size after resizeText.
        assertTrue(((TextPaint) paint.get(text("Hi"))).getTextSize() > ((TextPaint) paint.get(longer)).getTextSize());
    }

    @Test
    public void removeAlllineLeavesNoStickerForRemoveCurrentSticker() {
        StickerView view = view(text("Hi"));
        // With one current sticker, removing it leaves no black pixels.
        view.removeCurrentSticker();
        assertFalse(has(TestSupport.shot(view), BLACK));
        view.addSticker(text("Hi"));
        // After removeAllline, removeCurrentSticker leaves the text drawn.
        view.removeAllline();
        view.removeCurrentSticker();
        assertTrue(has(TestSupport.shot(view), BLACK));
    }

    /**
     * Idling after each click runs work the click posted before anything is asserted.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        TestSupport.idle();
    }

    private void tap(int tab, int list, int position, int id) {
        click(tab);
        ((RecyclerView) a.findViewById(list)).getChildAt(position).findViewById(id).performClick();
    }

    /**
     * Fills the latest dialog's field and presses okay; the dialog is returned so a caller can
     * check it stayed open.
     */
    private Dialog type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText(text);
        dialog.findViewById(R.id.okay).performClick();
        TestSupport.idle();
        return dialog;
    }

    private void add(String text) {
        click(R.id.btn_text);
        type(text);
    }

    private String font(int i) {
        return a.getResources().getStringArray(R.array.FontFamily)[i];
    }

    @SuppressWarnings("unchecked")
    private TextSticker sticker(int i) throws Exception {
        // The list holds text stickers in the order they were added, so index 0 is the first.
        Field list = EditActivity.class.getDeclaredField("textDrawArrayList");
        list.setAccessible(true);
        return ((List<TextSticker>) list.get(a)).get(i);
    }

    /** Presses str at (x, y), moves dx to the side and lets go. */
    private void press(float x, float y, float dx) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // ACTION_DOWN lands at (x, y) and the move and up at x + dx, giving a drag of dx; dx 0
            // is a tap.
            MotionEvent e = MotionEvent.obtain(0, 0, action, action == MotionEvent.ACTION_DOWN ? x : x + dx, y, 0);
            str.dispatchTouchEvent(e);
            e.recycle();
        }
        TestSupport.idle();
    }

    private TextSticker text(String s) {
        TextSticker t = new TextSticker(a);
        t.setWidth(120);
        t.setHeight(40);
        t.setDrawable(a.getDrawable(R.drawable.sticker_transparent_background));
        t.setText(s);
        t.setTextColor(BLACK);
        t.resizeText();
        return t;
    }

    /** A 200 x 200 sticker view holding t, current, in its middle (box 40,80 - 160,120). */
    private StickerView view(TextSticker t) {
        // Laying out at 200x200 gives the view a size before addSticker centres t in it.
        StickerView view = new StickerView(a, null);
        view.layout(0, 0, 200, 200);
        view.addSticker(t);
        return view;
    }

    private static boolean near(int p, int c) {
        // Compares each of the four bytes (blue, green, red, alpha) with a tolerance of 40;
        // 0xFF10B010 is near PHOTO 0xFF00C000 as each byte differs by 16 or 0.
        for (int s = 0; s < 32; s += 8) {
            if (Math.abs((p >>> s & 255) - (c >>> s & 255)) > 40) {
                return false;
            }
        }
        return true;
    }

    private static boolean has(Bitmap b, int c) {
        return !box(b, c).isEmpty();
    }

    private static Rect box(Bitmap b, int c) {
        Rect r = new Rect();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (near(b.getPixel(x, y), c)) {
                    // Union on an empty Rect takes the first matching pixel, so the result is the
                    // smallest box around all matches, or empty when none match.
                    r.union(x, y, x + 1, y + 1);
                }
            }
        }
        return r;
    }
}
