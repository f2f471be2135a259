// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** What one button of the menu shows and does: image, colours and the tap listener. */
@SuppressWarnings("unchecked")
public abstract class BoomButtonBuilder<T> {
    int normalImageRes;
    Rect imageRect;
    int normalColorRes;
    int highlightedColorRes;
    OnBMClickListener listener;

    public T normalImageRes(int normalImageRes) {
        this.normalImageRes = normalImageRes;
        return (T) this;
    }

    /** Place of the image in the button, in pixels; its size is the image's size. */
    public T imageRect(Rect imageRect) {
        this.imageRect = imageRect;
        return (T) this;
    }

    public T normalColorRes(int normalColorRes) {
        this.normalColorRes = normalColorRes;
        return (T) this;
    }

    /** Colour of the button while pressed. */
    public T highlightedColorRes(int highlightedColorRes) {
        this.highlightedColorRes = highlightedColorRes;
        return (T) this;
    }

    public T listener(OnBMClickListener listener) {
        this.listener = listener;
        return (T) this;
    }

    /** The button's view, as BoomMenuButton shows it in the opened menu. */
    public abstract View build(Context context);

    /** The listener set with listener(...), or null. */
    public OnBMClickListener getListener() {
        return listener;
    }

    /** Colour of this button's piece on the closed menu button: its normal colour. */
    public int pieceColor(Context context) {
        return normalColorRes != 0 ? ContextCompat.getColor(context, normalColorRes) : 0xFFFFFFFF;
    }

    /** Background in the normal colour, and in the highlighted colour while pressed. */
    StateListDrawable background(Context context) {
        StateListDrawable background = new StateListDrawable();
        if (highlightedColorRes != 0) {
            background.addState(new int[]{android.R.attr.state_pressed},
                    new ColorDrawable(ContextCompat.getColor(context, highlightedColorRes)));
        }
        background.addState(new int[0], new ColorDrawable(pieceColor(context)));
        return background;
    }
}
