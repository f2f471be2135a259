// Stand-in for Android-SpinKit 1.4.0 (com.github.ybq:Android-SpinKit, not served): the spinner styles the app uses.
package com.github.ybq.android.spinkit;

public enum Style {
    DOUBLE_BOUNCE,
    WAVE
}
