// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

/** A button that also shows a text. */
@SuppressWarnings("unchecked")
public abstract class BoomButtonWithTextBuilder<T> extends BoomButtonBuilder<T> {
    int normalTextRes;
    Rect textRect;

    public T normalTextRes(int normalTextRes) {
        this.normalTextRes = normalTextRes;
        return (T) this;
    }

    /** Place of the text in the button, in pixels; its width is the text's width. */
    public T textRect(Rect textRect) {
        this.textRect = textRect;
        return (T) this;
    }
}
