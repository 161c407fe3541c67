/*
 * Holds ten public int counters, _1 through _10, each tagged with a c_2 annotation whose value is
 * the matching string "1" to "10", so _7 pairs with "7"; all default to zero.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class RatingsDistibution {
    /**
     * Java identifiers cannot begin with a digit, which is why each field name carries the
     * underscore prefix.
     */
    @a_2
    @c_2(a = "1")
    public int _1;
    @a_2
    @c_2(a = "2")
    public int _2;
    @a_2
    @c_2(a = "3")
    public int _3;
    @a_2
    @c_2(a = "4")
    public int _4;
    @a_2
    @c_2(a = "5")
    public int _5;
    @a_2
    @c_2(a = "6")
    public int _6;
    @a_2
    @c_2(a = "7")
    public int _7;
    @a_2
    @c_2(a = "8")
    public int _8;
    @a_2
    @c_2(a = "9")
    public int _9;
    @a_2
    @c_2(a = "10")
    public int _10;
}
