// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu.BoomButtons;

/** Told which button of an opened menu was tapped. */
public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
