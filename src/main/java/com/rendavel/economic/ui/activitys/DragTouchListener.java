/*
 * Lets a view in a RelativeLayout be dragged by its top and right margins. A press records the raw
 * pointer position and the starting margins, each move sets the margins to those starting values
 * shifted by the pointer's total travel, and a release fires a click.
 */
package com.rendavel.economic.ui.activitys;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class DragTouchListener implements View.OnTouchListener {
    final SunRecomendActivity activity;

    private float downX;
    private float downY;

    private int startRightMargin;
    private int startTopMargin;

    DragTouchListener(SunRecomendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lpDown = (RelativeLayout.LayoutParams) view.getLayoutParams();
                startTopMargin = lpDown.topMargin;
                startRightMargin = lpDown.rightMargin;

                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();

                break;

            case MotionEvent.ACTION_MOVE:

                float moveX = motionEvent.getRawX();
                float moveY = motionEvent.getRawY();

                // Deltas are measured from the press point, not from the last move, so rounding
                // does not build up. For example, a press at x=100 with right margin 40, moved to
                // x=130, gives a right margin of 10.
                float deltaX = moveX - downX;
                float deltaY = moveY - downY;

                RelativeLayout.LayoutParams lpMove = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lpMove.topMargin = (int) (startTopMargin + deltaY);
                // deltaX is subtracted because a move to the right shrinks the gap to the parent's
                // right edge.
                lpMove.rightMargin = (int) (startRightMargin - deltaX);

                view.requestLayout();

                break;

            case MotionEvent.ACTION_UP:
                view.performClick();

                break;

        }

        // Every event is consumed so the move and up events keep arriving, which means the click
        // also fires at the end of a drag.
        return true;
    }
}
