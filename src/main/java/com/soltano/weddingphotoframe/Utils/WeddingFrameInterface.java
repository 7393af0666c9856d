package com.soltano.weddingphotoframe.Utils;

/**
 * Callbacks through which the grids report a tapped position.
 */
public interface WeddingFrameInterface {

    interface frameSelection {
        void getFramePosition(int position);
    }

    interface stickerSelection {
        void getSticker(int position);
    }

    interface myCreationSelection {
        void getMyCreationItemPosition(int position);
    }
}
