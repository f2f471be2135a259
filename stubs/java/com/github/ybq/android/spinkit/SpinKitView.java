// Stand-in for Android-SpinKit 1.4.0 (com.github.ybq:Android-SpinKit, not served): a ProgressBar that shows a Sprite.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private int color = 0xFFFFFFFF;
    private Sprite sprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, the style and colour attributes are ignored in this stub.
        setIndeterminate(true);
    }

    public void setIndeterminateDrawable(Sprite d) {
        super.setIndeterminateDrawable(d);
        sprite = d;
        // As in the library, a sprite that has no colour of its own takes the view's.
        if (sprite != null && sprite.getColor() == 0) {
            sprite.setColor(color);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        if (d instanceof Sprite) {
            setIndeterminateDrawable((Sprite) d);
        } else {
            // ProgressBar's constructor sets the theme's drawable before a sprite is given.
            super.setIndeterminateDrawable(d);
        }
    }

    public void setColor(int color) {
        this.color = color;
        if (sprite != null) {
            sprite.setColor(color);
        }
    }
}
