// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu;

/** Kind of the menu's buttons; the project uses the full-width "ham" rows only. */
public enum ButtonEnum {
    Ham
}
