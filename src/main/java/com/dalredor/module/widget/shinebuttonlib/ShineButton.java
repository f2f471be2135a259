package com.dalredor.module.widget.shinebuttonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The "dig" (like) button: an image that a tap checks or unchecks, with a short bounce when it
 * becomes checked. The checked state is a drawable state (android:state_checked), so the layout's
 * image can be a selector that changes with it. A click listener set on it runs after the toggle.
 */
public class ShineButton extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnClickListener userListener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // This is set through super because the override below only stores the caller's listener.
        // It toggles, bounces when checked, then calls that listener, which sees the new state.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                if (checked) {
                    bounce();
                }
                if (userListener != null) {
                    userListener.onClick(v);
                }
            }
        });
    }

    /** Keeps the toggle: the listener runs after the tap has changed the state. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        userListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Sets the state without animating, as when a recycled row is bound again. */
    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // refreshDrawableState runs onCreateDrawableState again, so a selector image follows
            // the new state.
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, which mergeDrawableStates writes into this
        // array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    private void bounce() {
        // Cancelling first makes quick repeated taps restart the bounce from 0.6 rather than stack
        // animations.
        animate().cancel();
        setScaleX(0.6f);
        setScaleY(0.6f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
