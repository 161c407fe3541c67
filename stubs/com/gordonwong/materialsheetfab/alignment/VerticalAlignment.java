/*
 * Stand-in for material-sheet-fab's alignment type, which the served 1.2.1 AAR lacks: the edge of the
 * FAB that RevealAnimator lines the sheet up with.
 */
package com.gordonwong.materialsheetfab.alignment;

public enum VerticalAlignment {
    UP, DOWN
}
