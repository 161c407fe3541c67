/*
 * Holds an app version, a message and a BaseMovie in public fields, each keyed through c_2.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class CheckinBody {
    @a_2
    @c_2(a = "app_version")
    public String appVersion;

    @a_2
    @c_2(a = "message")
    public String message;

    @a_2
    @c_2(a = "movie")
    public BaseMovie movie;
}
