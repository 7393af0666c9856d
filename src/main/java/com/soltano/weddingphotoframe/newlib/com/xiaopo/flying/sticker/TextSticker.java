/*
 * Holds a text and its look, and draws it in the box given by Sticker's width and height, over a
 * drawable stretched to fill that box. Callers set the box, text and paint options, then call
 * resizeText, which picks the text size and builds the StaticLayout that draw uses. draw needs
 * both the drawable and a layout, so resizeText has to run before the first draw and again after
 * any change to the text, typeface or box.
 */
package com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker: its text laid out in a box of the editor's size over the box's background
 * drawable, with its own colour, opacity, typeface, style name, underline and shadow.
 */
public class TextSticker extends Sticker {

    private static final float MIN_TEXT_SIZE = 6f;

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String fontName;
    private String style = "Normal";
    private int color = Color.BLACK;
    private int alpha = 255;
    private boolean shadow;
    private StaticLayout layout;

    public TextSticker(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String gettext() {
        return text;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setTypeface(Typeface typeface, String fontName) {
        paint.setTypeface(typeface);
        this.fontName = fontName;
    }

    public String getFontName() {
        return fontName;
    }

    public void setAlpha(int alpha) {
        // 0 is transparent and 255 opaque; the value is stored so setTextColor can apply it again.
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setTextColor(int color) {
        this.color = color;
        paint.setColor(color);
        // setColor also takes the paint's alpha from the colour, so the stored opacity is applied
        // again afterwards to keep it across colour changes.
        paint.setAlpha(alpha);
    }

    public int getColor() {
        return color;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyle() {
        return style;
    }

    public void setShadow() {
        shadow = true;
        // A grey shadow blurred over 4 pixels and offset 3 pixels right and down.
        paint.setShadowLayer(4f, 3f, 3f, Color.GRAY);
    }

    public void removeShadow() {
        shadow = false;
        paint.clearShadowLayer();
    }

    public boolean getShadow() {
        return shadow;
    }

    public void drawUnderLine() {
        paint.setUnderlineText(true);
    }

    public void removeUnderLine() {
        paint.setUnderlineText(false);
    }

    public boolean UnderLines() {
        return paint.isUnderlineText();
    }

    /**
     * Lays the text out in the box, starting at the box height as text size and shrinking it
     * until the laid-out lines fit the box height.
     */
    public void resizeText() {
        // The text wraps at the box width, and the size drops by 1 until its lines fit. A box 200
        // high tries sizes 200, 199, and so on. The smallest size tried is 6, kept even if still
        // too tall. A box under 6 high is laid out once at its own height.
        float size = height;
        do {
            paint.setTextSize(size);
            layout = newLayout();
            size -= 1f;
        } while (layout.getHeight() > height && size >= MIN_TEXT_SIZE);
    }

    @SuppressWarnings("deprecation")
    private StaticLayout newLayout() {
        // The plain constructor, as StaticLayout.Builder needs API 23 and the app runs from 21.
        return new StaticLayout(text, paint, width, alignment, 1f, 0f, false);
    }

    @Override
    void draw(Canvas canvas) {
        // The drawable fills the whole box under the text.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.save();
        // Centres the lines vertically. If the text is still too tall at the smallest size, the
        // offset is negative and the text spills equally above and below the box.
        canvas.translate(0, (height - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
