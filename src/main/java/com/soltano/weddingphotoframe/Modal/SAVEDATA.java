package com.soltano.weddingphotoframe.Modal;

import android.graphics.Bitmap;

/**
 * One saved picture of the saved pictures list.
 */
public class SAVEDATA {

    private final Bitmap img;

    public SAVEDATA(Bitmap img) {
        this.img = img;
    }

    public Bitmap getImg() {
        return img;
    }
}
