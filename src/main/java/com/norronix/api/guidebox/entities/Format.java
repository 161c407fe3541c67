/*
 * Holds one format entry read by Gson: format and type strings, a pre_order flag and a price.
 */
package com.norronix.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

public class Format {
    private static final String FIELD_FORMAT = "format";
    private static final String FIELD_PRE_ORDER = "pre_order";
    private static final String FIELD_PRICE = "price";
    private static final String FIELD_TYPE = "type";

    @SerializedName(FIELD_FORMAT)
    private String mFormat;
    /**
     * Unlike the String fields, mPreOrder and mPrice are primitives. An absent key leaves false
     * and 0.0, which cannot be told apart from explicit values.
     */
    @SerializedName(FIELD_PRE_ORDER)
    private boolean mPreOrder;
    /**
     * A price such as 3.99 is stored as a binary double and may not be exact, so round it before
     * comparing or displaying.
     */
    @SerializedName(FIELD_PRICE)
    private double mPrice;
    @SerializedName(FIELD_TYPE)
    private String mType;

    public String getFormat() {
        return mFormat;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getType() {
        return mType;
    }

    public boolean isPreOrder() {
        return mPreOrder;
    }

    public void setFormat(String format) {
        mFormat = format;
    }

    public void setPreOrder(boolean preOrder) {
        mPreOrder = preOrder;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public void setType(String type) {
        mType = type;
    }
}
