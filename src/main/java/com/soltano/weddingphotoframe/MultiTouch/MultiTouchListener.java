package com.soltano.weddingphotoframe.MultiTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves the touched view with one finger, and zooms and turns it about the
 * middle of two fingers.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastDist, lastAngle;
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The points are taken in the parent's frame, so they don't move with the view itself.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        int action = e.getActionMasked();
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        float[] p = new float[4];
        int n = 0;
        for (int i = 0; i < e.getPointerCount() && n < 2; i++) {
            if (i != leaving) {
                p[2 * n] = e.getX(i);
                p[2 * n + 1] = e.getY(i);
                n++;
            }
        }
        e.recycle();
        if (n == 1) {
            p[2] = p[0];
            p[3] = p[1];
        }
        float x = (p[0] + p[2]) / 2, y = (p[1] + p[3]) / 2;
        float dist = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));

        if (action == MotionEvent.ACTION_MOVE && n == lastCount) {
            float scale = n == 2 ? dist / lastDist : 1, turn = n == 2 ? angle - lastAngle : 0;
            // Where the old middle lands when the view scales and turns about its pivot; the
            // translation then brings it under the new middle.
            float px = view.getPivotX() + view.getTranslationX();
            float py = view.getPivotY() + view.getTranslationY();
            double r = Math.toRadians(turn);
            float vx = (lastX - px) * scale, vy = (lastY - py) * scale;
            float nx = px + (float) (vx * Math.cos(r) - vy * Math.sin(r));
            float ny = py + (float) (vx * Math.sin(r) + vy * Math.cos(r));
            view.setScaleX(view.getScaleX() * scale);
            view.setScaleY(view.getScaleY() * scale);
            view.setRotation(view.getRotation() + turn);
            view.setTranslationX(view.getTranslationX() + x - nx);
            view.setTranslationY(view.getTranslationY() + y - ny);
        }
        lastX = x;
        lastY = y;
        lastDist = dist;
        lastAngle = angle;
        lastCount = n;
        return true;
    }
}
