/*
 * Is one picture sticker as a view of its own. A matrix maps the bitmap's pixels into the view,
 * and the flips are applied inside the bitmap's frame only when drawing. Touches are tested
 * against the mapped corners and centre in points: a down on the top-left handle arms a delete,
 * one on the bottom-right handle starts resizing and turning about the centre, and one on the
 * picture starts a drag. Any other down is refused so the touch can reach views behind. After each
 * event the finger's position, and its distance and angle from the centre, are stored, so each
 * move applies only the change since the last one.
 */
package com.soltano.weddingphotoframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One picture sticker, drawn at its own position, scale, angle and flips. In edit mode it shows
 * a border, a delete handle (top left) and a resize-and-turn handle (bottom right).
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onTop(StickerView stickerView);

        void onEdit(StickerView stickerView);

        void onmove(StickerView stickerView);
    }

    /**
     * DELETE only arms the delete; the up has to confirm it on the same handle.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2, DELETE = 3;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp. A handle counts as hit within 1.5 times this.
     */
    private final float radius;
    // The four corners of the bitmap and its centre, mapped through the matrix.
    private final float[] points = new float[10];
    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    private int alpha = 255;
    /**
     * Each is 1 or -1; flipping negates it.
     */
    private float flipX = 1, flipY = 1;
    private int mode = NONE;
    private float lastX, lastY, lastDist, lastAngle;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the width is 0, so onSizeChanged places the bitmap instead. place resets
        // any earlier move, scale or turn.
        if (getWidth() > 0) {
            place();
        }
    }

    public void destroybitmap() {
        if (bitmap != null) {
            // After this, onDraw draws nothing and onTouchEvent refuses touches; rotate still
            // needs a bitmap.
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void rotate() {
        mapPoints();
        // Turns 90° clockwise on screen about the mapped centre, so the sticker stays where it is.
        matrix.postRotate(90, points[8], points[9]);
        invalidate();
    }

    public void flipVertical() {
        // Flips leave the matrix alone, so the handles and the hit area do not move; the mirror is
        // taken about the bitmap's centre and fills the same box.
        flipY = -flipY;
        invalidate();
    }

    public void flipHorizontal() {
        flipX = -flipX;
        invalidate();
    }

    public int getalpha() {
        return alpha;
    }

    public void setalphabt(int alpha) {
        this.alpha = alpha;
        // Only bitmapPaint changes, so the border and handles stay fully opaque.
        bitmapPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing places the bitmap; later size changes keep the user's move, scale
        // and turn.
        if (oldw == 0 && bitmap != null) {
            place();
        }
    }

    /** Centres the bitmap, scaled to fit half the view's width and height. */
    private void place() {
        // Example: in a 1000 x 800 view, a 2000 x 1000 bitmap gets min(0.25, 0.4) = 0.25, becoming
        // 500 x 250 placed at (250, 275).
        float scale = Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    private void mapPoints() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Fills points as top left, top right, bottom right, bottom left, then centre.
        matrix.mapPoints(points, new float[]{0, 0, w, 0, w, h, 0, h, w / 2, h / 2});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // The flips mirror the picture within its own frame, so the handles stay where they are.
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(flipX, flipY, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (!inEdit) {
            return;
        }
        mapPoints();
        paint.setColor(Color.WHITE);
        for (int i = 0; i < 8; i += 2) {
            // The % 8 wraps the last edge from the bottom left back to the top left.
            canvas.drawLine(points[i], points[i + 1], points[(i + 2) % 8], points[(i + 3) % 8], paint);
        }
        float x = points[0], y = points[1], d = radius / 2;
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(x - d, y - d, x + d, y + d, paint);
        canvas.drawLine(x - d, y + d, x + d, y - d, paint);
        paint.setColor(0xFF7E16FF);
        canvas.drawCircle(points[4], points[5], radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(points[4], points[5], d, paint);
    }

    private boolean onHandle(float x, float y, int corner) {
        // Handles respond only in edit mode. corner is an index into points: 0 is the top left and
        // 4 the bottom right.
        return inEdit && Math.hypot(x - points[corner], y - points[corner + 1]) <= radius * 1.5;
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Tests the unflipped bitmap rectangle, which the flips do not change.
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A deleted sticker still gets the cancel its removal sends.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        // Recomputed on every event because earlier moves changed the matrix; dx and dy are the
        // finger's offset from the mapped centre.
        mapPoints();
        float dx = x - points[8], dy = y - points[9];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onHandle(x, y, 0)) {
                    mode = DELETE;
                } else if (onHandle(x, y, 4)) {
                    mode = TURN;
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    // The listener has to be set before the first touch, because these calls are
                    // not guarded.
                    listener.onEdit(this);
                    listener.onTop(this);
                } else {
                    mode = NONE;
                    // Returning false on the down means no later event of this gesture comes here,
                    // so the parent can pass the touch to views behind.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    listener.onmove(this);
                } else if (mode == TURN) {
                    // Example: centre (300, 300) and the last finger at (400, 300) give lastDist
                    // 100 and lastAngle 0°. Moving to (300, 500) gives distance 200, so scale 2,
                    // and angle 90°, so a 90° turn. Both are about the centre, which stays put.
                    float scale = (float) Math.hypot(dx, dy) / lastDist;
                    matrix.postScale(scale, scale, points[8], points[9]);
                    matrix.postRotate((float) Math.toDegrees(Math.atan2(dy, dx)) - lastAngle, points[8], points[9]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Deletes only if the finger lifts while still on the handle, so sliding off
                // cancels the delete.
                if (mode == DELETE && onHandle(x, y, 0)) {
                    listener.onDeleteClick();
                }
                mode = NONE;
                break;
        }
        // Stored for every event, including the down, so the first move measures its change from
        // the down position.
        lastX = x;
        lastY = y;
        lastDist = (float) Math.hypot(dx, dy);
        lastAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        return true;
    }
}
