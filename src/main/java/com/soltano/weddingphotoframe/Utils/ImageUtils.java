package com.soltano.weddingphotoframe.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picked photos scaled down, so a large camera photo does not exhaust memory.
 */
public class ImageUtils {

    /**
     * Neither side of a decoded bitmap exceeds this many pixels.
     */
    private static final int MAX_SIZE = 1024;
    private static ImageUtils instance;

    public static ImageUtils getInstance() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Decodes the image file at path, halving it (inSampleSize) until it fits MAX_SIZE.
     */
    public Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
