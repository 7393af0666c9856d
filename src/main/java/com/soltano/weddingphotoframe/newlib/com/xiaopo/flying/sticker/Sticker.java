package com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A sticker of StickerView. Its matrix places the centre of its width x height box in the view
 * (move, scale, turn), so a new box size keeps the sticker's centre, scale and angle.
 */
public abstract class Sticker {

    final Matrix matrix = new Matrix();
    int width;
    int height;
    private int id;

    /**
     * Draws the sticker in its own box, from (0, 0) to (width, height).
     */
    abstract void draw(Canvas canvas);

    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }
}
