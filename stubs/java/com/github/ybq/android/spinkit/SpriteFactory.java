// Stand-in for Android-SpinKit 1.4.0 (com.github.ybq:Android-SpinKit, not served): makes the drawable of a style.
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public final class SpriteFactory {
    private SpriteFactory() {
    }

    public static Sprite create(Style style) {
        // Still drawing here; the library's sprites animate.
        return new Sprite(style);
    }
}
