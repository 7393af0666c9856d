/*
 * Is the editor's picture area: a FrameLayout whose children draw first, with the text stickers
 * drawn on top. Each sticker's matrix maps the centre of its box to a point in the view. A down
 * touch is intercepted only when it lands on the current sticker's delete or zoom icon or on any
 * sticker. onDown then chooses the action, each move rebuilds the matrix from the copy taken at
 * the down, and the up reports a click, drag end or zoom end to the listener. The current sticker
 * decides which border and icons are drawn and which sticker the gestures change.
 */
package com.soltano.weddingphotoframe.newlib.com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's picture area: holds the photo, frame and picture-sticker children and draws its
 * text stickers over them. The current sticker gets a border with a delete icon (top left) and a
 * zoom/turn icon (bottom right). Touches that hit no sticker and no icon go on to the children.
 */
public class StickerView extends FrameLayout {

    /**
     * Sticker events; the view calls clicked/Ontap, onDrag, drag/zoom finished, deleted,
     * removeline and onTouch.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onDrag(Sticker sticker);

        void removeline();

        void Ontap(Sticker sticker);

        void onDoubletap(Sticker sticker);

        void onTouch(Sticker sticker);
    }

    /**
     * DRAG moves the sticker by the finger's offset. ICON_ZOOM scales and turns it about its
     * centre by the finger's position relative to that centre. PINCH scales and turns it about the
     * midpoint of two fingers. NONE ignores moves.
     */
    private static final int NONE = 0, DRAG = 1, ICON_ZOOM = 2, PINCH = 3;

    /**
     * Order matters both ways: the last sticker added is drawn on top and is also the first one
     * find tests.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix at the start of the gesture. Each move resets the matrix to it
     * and applies the whole change since the down, so rounding errors do not build up over many
     * moves.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * 12 dp. An icon counts as hit within 1.5 times this, that is 18 dp from its centre.
     */
    private final float iconRadius;
    /**
     * How far in pixels a finger must travel before a press turns from a tap into a drag.
     */
    private final int touchSlop;
    private Sticker current;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    /**
     * Set once the finger passes touchSlop during a DRAG and kept until the next down, so coming
     * back to the start point still counts as a drag.
     */
    private boolean moved;
    /**
     * midX and midY are the fixed centre of a scale and turn; oldDist and oldAngle are the
     * distance and angle taken at the start of that gesture.
     */
    private float downX, downY, midX, midY, oldDist, oldAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        iconPaint.setStrokeWidth(2 * density);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sticker in the middle of the view as the current one. Before the view has a size,
     * it is placed when the view is first sized.
     */
    public void addSticker(Sticker sticker) {
        // Maps the box centre (0, 0) to the view centre; for a 1080 x 1350 view that is (540,
        // 675). Before layout the size is 0, so the sticker sits at (0, 0) until onSizeChanged
        // moves it.
        sticker.matrix.setTranslate(getWidth() / 2f, getHeight() / 2f);
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /**
     * Redraws the sticker with its new size and look. Its matrix places its centre, so it keeps
     * its place, scale and angle.
     */
    public void replace(Sticker sticker) {
        invalidate();
    }

    public void removeCurrentSticker() {
        if (current != null) {
            // No listener is called here; onDown reports a deletion itself after calling this.
            stickers.remove(current);
            current = null;
            invalidate();
        }
    }

    /**
     * Clears the selection, so no border or icon is drawn and no sticker is current.
     */
    public void removeAllline() {
        current = null;
        if (listener != null) {
            listener.removeline();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing from 0 x 0 does this. setTranslate replaces the whole matrix, so
        // any scale or turn given before layout is dropped.
        if (oldw == 0 && oldh == 0) {
            // Stickers added before the first layout are centred now.
            for (Sticker sticker : stickers) {
                sticker.matrix.setTranslate(w / 2f, h / 2f);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children (photo, frame, picture stickers) draw first, so the text stickers appear
        // above them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.matrix);
            // A sticker draws in its own box starting at (0, 0); shifting by half the box puts the
            // box centre on the matrix origin. A 800 x 200 box is drawn from (-400, -100) to (400,
            // 100) before the matrix applies.
            canvas.translate(-sticker.width / 2f, -sticker.height / 2f);
            sticker.draw(canvas);
            canvas.restore();
        }
        if (current != null) {
            // The corners are mapped through the matrix, so the border follows scale and turn.
            // c[0], c[1] is the top left (delete icon) and c[4], c[5] the bottom right (zoom
            // icon).
            float[] c = corners(current);
            Path border = new Path();
            border.moveTo(c[0], c[1]);
            for (int i = 2; i < 8; i += 2) {
                border.lineTo(c[i], c[i + 1]);
            }
            border.close();
            canvas.drawPath(border, borderPaint);
            drawIcon(canvas, c[0], c[1], false);
            drawIcon(canvas, c[4], c[5], true);
        }
    }

    /**
     * Draws a dark circle with a white cross (delete) or a white diagonal arrow (zoom).
     */
    private void drawIcon(Canvas canvas, float x, float y, boolean zoom) {
        // a is half the radius. drawLines takes four values per line: the cross is two diagonals,
        // and the arrow is one diagonal plus two short strokes forming a head at its bottom-right
        // end.
        float r = iconRadius, a = r / 2;
        iconPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, y, r, iconPaint);
        iconPaint.setColor(Color.WHITE);
        float[] lines = zoom
                ? new float[]{x - a, y - a, x + a, y + a, x + a, y + a, x, y + a, x + a, y + a, x + a, y}
                : new float[]{x - a, y - a, x + a, y + a, x - a, y + a, x + a, y - a};
        canvas.drawLines(lines, iconPaint);
    }

    /**
     * The four corners of the sticker's box in view coordinates, clockwise from top left.
     */
    private float[] corners(Sticker s) {
        float w = s.width / 2f, h = s.height / 2f;
        float[] c = {-w, -h, w, -h, w, h, -w, h};
        // Half sizes are used because the box is centred on the matrix origin, just as
        // dispatchDraw shifts it.
        s.matrix.mapPoints(c);
        return c;
    }

    private boolean contains(Sticker s, float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into the sticker's own unscaled, unturned box, where the test is a
        // plain centred rectangle.
        s.matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return Math.abs(p[0]) <= s.width / 2f && Math.abs(p[1]) <= s.height / 2f;
    }

    private boolean onIcon(float[] c, int corner, float x, float y) {
        // corner is a corner number, not an array index: 0 reads c[0], c[1] (top left) and 2 reads
        // c[4], c[5] (bottom right).
        return Math.hypot(x - c[corner * 2], y - c[corner * 2 + 1]) <= iconRadius * 1.5f;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker find(float x, float y) {
        // Searched from the end, because later stickers are drawn over earlier ones.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (contains(stickers.get(i), x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private boolean hits(float x, float y) {
        if (current != null) {
            float[] c = corners(current);
            // Icons count as hits even where they stick out past the sticker's box, so touches on
            // them are intercepted too.
            if (onIcon(c, 0, x, y) || onIcon(c, 2, x, y)) {
                return true;
            }
        }
        return find(x, y) != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down decides. Once this returns true, the rest of the gesture goes to
        // onTouchEvent; when it returns false, the children get the chance to handle the touch
        // first.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN && hits(ev.getX(), ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when no sticker is hit tells the parent this view does not want
                // the gesture.
                return onDown(x, y);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger turns a drag or an icon zoom into a pinch between pointers 0 and
                // 1, restarting from the current matrix.
                if (current != null && mode != NONE) {
                    mode = PINCH;
                    downMatrix.set(current.matrix);
                    midX = (x + ev.getX(1)) / 2;
                    midY = (y + ev.getY(1)) / 2;
                    oldDist = distance(x, y, ev.getX(1), ev.getY(1));
                    oldAngle = angle(x, y, ev.getX(1), ev.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(ev, x, y);
                break;
            // Lifting any finger ends the gesture, so a pinch does not fall back to a drag with
            // the finger that is left; later moves are ignored until the next down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (current != null && listener != null) {
                    // A press that never passed touchSlop is a tap, reported through both
                    // onStickerClicked and Ontap.
                    if (mode == DRAG && !moved) {
                        listener.onStickerClicked(current);
                        listener.Ontap(current);
                    } else if (mode == DRAG) {
                        listener.onStickerDragFinished(current);
                    } else if (mode != NONE) {
                        listener.onStickerZoomFinished(current);
                    }
                }
                mode = NONE;
                break;
        }
        return true;
    }

    private boolean onDown(float x, float y) {
        moved = false;
        if (current != null) {
            float[] c = corners(current);
            if (onIcon(c, 0, x, y)) {
                // Kept because removeCurrentSticker clears current before the listener is told.
                Sticker deleted = current;
                removeCurrentSticker();
                if (listener != null) {
                    listener.onStickerDeleted(deleted);
                }
                return true;
            }
            if (onIcon(c, 2, x, y)) {
                mode = ICON_ZOOM;
                downMatrix.set(current.matrix);
                // The box centre in view coordinates, which stays fixed while the icon zooms.
                float[] centre = {0, 0};
                current.matrix.mapPoints(centre);
                midX = centre[0];
                midY = centre[1];
                // Example: centre (500, 500) and a finger on the icon at (600, 600) give oldDist ≈
                // 141.4 and oldAngle 45°. Moving the finger to (700, 700) then gives scale 2 and
                // no turn.
                oldDist = distance(midX, midY, x, y);
                oldAngle = angle(midX, midY, x, y);
                return true;
            }
        }
        Sticker touched = find(x, y);
        if (touched == null) {
            // current is left as it was, so the border stays; removeAllline is what clears the
            // selection.
            return false;
        }
        // One press both selects the sticker and starts its drag; its place in the list, and so
        // its drawing order, does not change.
        current = touched;
        mode = DRAG;
        downMatrix.set(touched.matrix);
        downX = x;
        downY = y;
        invalidate();
        if (listener != null) {
            listener.onTouch(touched);
        }
        return true;
    }

    private void onMove(MotionEvent ev, float x, float y) {
        if (current == null || mode == NONE) {
            return;
        }
        // Reset first, so the post operations below express the total change since the down.
        current.matrix.set(downMatrix);
        if (mode == DRAG) {
            // The |= latches: once past the slop, the press stays a drag.
            moved |= distance(downX, downY, x, y) > touchSlop;
            if (!moved) {
                return;
            }
            current.matrix.postTranslate(x - downX, y - downY);
            if (listener != null) {
                listener.onDrag(current);
            }
        } else {
            boolean pinch = mode == PINCH;
            // In PINCH the line runs between pointers 0 and 1; in ICON_ZOOM it runs from the fixed
            // centre to the finger. Scale is its length over oldDist, and the turn is the change
            // in its angle.
            float fromX = pinch ? x : midX, fromY = pinch ? y : midY;
            float toX = pinch ? ev.getX(1) : x, toY = pinch ? ev.getY(1) : y;
            float scale = distance(fromX, fromY, toX, toY) / oldDist;
            current.matrix.postScale(scale, scale, midX, midY);
            // The centre is midX, midY, which a pinch takes once at the second finger's down and
            // which does not follow the fingers. Because the turn is applied from downMatrix, an
            // angle that wraps from 179° to -179° still draws the same (360° apart).
            current.matrix.postRotate(angle(fromX, fromY, toX, toY) - oldAngle, midX, midY);
        }
        invalidate();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // atan2 gives -180° to 180°; because screen y grows downward, positive angles turn
        // clockwise.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
