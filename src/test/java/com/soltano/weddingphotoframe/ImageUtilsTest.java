/*
 * Checks ImageUtils.getCompressedBitmap on files written by TestSupport.photo. A 3000 x 2000 photo
 * comes back 750 x 500, a quarter of each side, with its colour kept, while an 800 x 600 photo
 * keeps its full size.
 */
package com.soltano.weddingphotoframe;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.soltano.weddingphotoframe.Utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The picked photo's decoding, which every photo and gallery sticker goes through.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void largePhotosAreScaledDownAndSmallOnesKeptWhole() throws Exception {
        // 3000 / 4 = 750 and 2000 / 4 = 500, so both sides shrink by the same factor and the
        // aspect ratio stays 3:2.
        Bitmap large = ImageUtils.getInstance().getCompressedBitmap(TestSupport.photo(3000, 2000, Color.RED));
        assertEquals(750, large.getWidth());
        assertEquals(500, large.getHeight());
        assertEquals(Color.RED, large.getPixel(10, 10));

        Bitmap small = ImageUtils.getInstance().getCompressedBitmap(TestSupport.photo(800, 600, Color.RED));
        assertEquals(800, small.getWidth());
        assertEquals(600, small.getHeight());
    }
}
