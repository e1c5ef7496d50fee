/*
 * A transparent layer over a player that turns touches into player gestures: single and double
 * taps, a horizontal drag (seek) and vertical drags on the left or right half (brightness,
 * volume), each drag reported as the distance from where it began, and onGestureEnd when the
 * finger lifts after a drag.
 */
package com.aliyun.alivcsolution.playertool.view.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureView extends View {
    public interface GestureListener {
        void onHorizontalDistance(float distance, float currentX);

        void onLeftVerticalDistance(float distance, float currentY);

        void onRightVerticalDistance(float distance, float currentY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }

    /**
     * The drag mode is chosen on the first scroll of a gesture and stays fixed until the finger
     * lifts.
     */
    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int LEFT_VERTICAL = 2;
    private static final int RIGHT_VERTICAL = 3;

    private GestureListener gestureListener;
    private final GestureDetector gestureDetector;
    /**
     * Reset in onDown and after up or cancel, so each gesture classifies itself afresh.
     */
    private int dragMode = NONE;

    public GestureView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes onTouchEvent report it as handled, which
                // is what keeps the rest of the gesture coming to this view.
                dragMode = NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // With no start event or no listener the scroll is left unhandled.
                if (down == null || gestureListener == null) {
                    return false;
                }
                // Distances are measured from where the finger went down, not step by step; the
                // detector's distanceX and distanceY are ignored.
                float dx = move.getX() - down.getX();
                float dy = move.getY() - down.getY();
                if (dragMode == NONE) {
                    // A tie goes horizontal. Example: dx 30, dy -10 gives HORIZONTAL; dx 5, dy 40
                    // starting at x 100 in a 400-wide view gives LEFT_VERTICAL.
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        dragMode = HORIZONTAL;
                    } else {
                        // The side is decided by where the finger started, not where it is now.
                        dragMode = down.getX() < getWidth() / 2f ? LEFT_VERTICAL : RIGHT_VERTICAL;
                    }
                }
                // Once a mode is chosen, later movement on the other axis is still reported on
                // this axis only.
                if (dragMode == HORIZONTAL) {
                    gestureListener.onHorizontalDistance(dx, move.getX());
                } else if (dragMode == LEFT_VERTICAL) {
                    // dy grows as the finger moves down, so an upward drag gives a negative
                    // distance.
                    gestureListener.onLeftVerticalDistance(dy, move.getY());
                } else {
                    gestureListener.onRightVerticalDistance(dy, move.getY());
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, including the up event, before dragMode is reset
        // below.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Taps never set dragMode, so onGestureEnd follows only a drag.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragMode != NONE) {
            dragMode = NONE;
            if (gestureListener != null) {
                gestureListener.onGestureEnd();
            }
        }
        return handled;
    }
}
