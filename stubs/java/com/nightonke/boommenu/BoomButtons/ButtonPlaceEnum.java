// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu.BoomButtons;

/** How the opened buttons are placed; the project uses one ham row. */
public enum ButtonPlaceEnum {
    HAM_1
}
