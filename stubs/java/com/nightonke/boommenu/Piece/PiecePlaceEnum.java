// Stand-in for the unserved BoomMenu library (com.nightonke:boommenu); written for this project only.
package com.nightonke.boommenu.Piece;

/** How the pieces (the marks on the closed button) are placed; the project uses one ham bar. */
public enum PiecePlaceEnum {
    HAM_1
}
