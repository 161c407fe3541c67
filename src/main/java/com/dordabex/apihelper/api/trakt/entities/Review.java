/*
 * Holds a single boolean flag, isHeader, read through isHeader() and written through setHeader().
 */
package com.dordabex.apihelper.api.trakt.entities;

public class Review {
    private boolean isHeader;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean isHeader) {
        this.isHeader = isHeader;
    }
}
