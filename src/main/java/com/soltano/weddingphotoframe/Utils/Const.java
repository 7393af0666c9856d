package com.soltano.weddingphotoframe.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;

/**
 * Values and small helpers shared by the screens and adapters.
 */
public class Const {

    /**
     * Glide options every grid applies.
     */
    public static RequestOptions albumoption = new RequestOptions();

    /**
     * The number in the name "Img<n>.png" of the picture saved last; ShareActivity reads it.
     */
    public static long storetime;

    /**
     * Text colours of the colour grid, black (the default text colour) first.
     */
    public static String[] gridColor = {"#000000", "#FFFFFF", "#F44336", "#E91E63", "#9C27B0", "#3F51B5",
            "#2196F3", "#00BCD4", "#4CAF50", "#FFEB3B", "#FF9800", "#795548", "#9E9E9E"};

    /**
     * Decodes the asset at path, e.g. "stick/<name>".
     */
    public static Bitmap getbitmapfromsticker(Context context, String path) {
        try (InputStream inputStream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes a stream once it has been decoded. It is null when the asset could not be opened.
     */
    public static void close(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
