package com.rentedex.cmp.speech.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The assistant's floating button: it can be dragged within its parent; a touch that does not
 * move is a click.
 */
public class MoveImageView extends AppCompatImageView {
    private float lastX;
    private float lastY;
    private boolean moved;

    public MoveImageView(Context context) {
        super(context);
    }

    public MoveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because the view moves under the finger and its own
                // coordinates would shift with it.
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Until the finger leaves the touch slop the touch may still be a click, and the
                // view stays put.
                if (!moved && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                moved = true;
                View parent = (View) getParent();
                // Keeps the view inside its parent: parent 1080 wide and view 150 wide allow x
                // from 0 to 930; a parent smaller than the view gives 0.
                float x = Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth()));
                float y = Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight()));
                setX(x);
                setY(y);
                // Reset after every step, so the next dx is measured from this move, not from the
                // down.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
            case MotionEvent.ACTION_UP:
                // Only a touch that never left the slop becomes a click; cancel goes to the
                // default branch.
                if (!moved) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
