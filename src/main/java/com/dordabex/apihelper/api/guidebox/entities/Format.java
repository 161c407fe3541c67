package com.dordabex.apihelper.api.guidebox.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped purchase option holding a type, a price, a format label and a pre-order flag, with
 * plain getters and setters.
 */
public class Format {
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_PRICE = "price";
    private static final String FIELD_FORMAT = "format";
    private static final String FIELD_PRE_ORDER = "pre_order";

    @SerializedName(FIELD_TYPE)
    private String mType;
    /**
     * A primitive double, so a missing price reads as 0.0 and cannot be told apart from a free
     * item.
     */
    @SerializedName(FIELD_PRICE)
    private double mPrice;
    @SerializedName(FIELD_FORMAT)
    private String mFormat;
    /**
     * A missing pre_order key leaves this false.
     */
    @SerializedName(FIELD_PRE_ORDER)
    private boolean mPreOrder;

    public void setType(String type) {
        this.mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setPrice(double price) {
        this.mPrice = price;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    public String getFormat() {
        return mFormat;
    }

    public void setPreOrder(boolean preOrder) {
        this.mPreOrder = preOrder;
    }

    public boolean isPreOrder() {
        return mPreOrder;
    }
}
