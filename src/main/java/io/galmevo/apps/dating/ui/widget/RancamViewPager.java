/*
 * ViewPager whose touch handling starts off and is switched on with setDisable(false); while it is
 * off, both touch callbacks return false and consume nothing. When it is on, each ACTION_DOWN
 * records the x position and the current page. A later ACTION_MOVE is cut off by returning to page
 * 0 when the drag began on page 0, blocking is enabled, and the finger has moved right by more
 * than 10 px.
 */
package io.galmevo.apps.dating.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager with switchable touch handling.
 *
 * disabled : 控制是否禁用ViewPager Touch Event
 * blockSwipeLeft : whether a rightward drag starting on the first page is ignored
 */
public class RancamViewPager extends ViewPager {

    private float lastX;
    private int startItem;
    private boolean disabled = true, blockSwipeLeft = false;

    public RancamViewPager(Context context) {
        super(context);
    }

    public RancamViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!disabled){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                startItem = this.getCurrentItem();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE
                    && startItem==0 && blockSwipeLeft
                    && isSwipingRight(event)) {
                // Resetting to page 0 and returning false drops this move before the superclass
                // can act on it.
                setCurrentItem(0);
                return false;
            }

            // Exceptions of these two types thrown by the superclass are swallowed, and the event
            // is then reported as not handled.
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
                // do nothing
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Uses the same down and move checks as onTouchEvent, so the block holds whichever of the
        // two callbacks receives the move.
        if(!disabled){
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                startItem = this.getCurrentItem();
            } else if(event.getAction() == MotionEvent.ACTION_MOVE
                    && startItem==0 && blockSwipeLeft
                    && isSwipingRight(event)) {
                setCurrentItem(0);
                return false;
            }

            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    private boolean isSwipingRight(MotionEvent event) {
        try {
            float currentX = event.getX();
            // Distance is measured from the ACTION_DOWN position, not from the previous move: a
            // down at x=100 and a move to 115 gives 15 and counts as rightward, while a move to
            // 108 stays within 10 and is ignored.
            float xDiff = currentX - lastX;
            if(Math.abs(xDiff) <= 10)//Check if user is doing a gentle swipe
                return false;
            else if(xDiff <= 0) //Swiping left
                return false;

            //Else swiping right...
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setDisable(boolean disable){
        this.disabled = disable;
    }

    public void setBlockSwipeLeft(boolean block){
        this.blockSwipeLeft =  block;
    }
}
