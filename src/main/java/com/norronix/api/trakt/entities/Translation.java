/*
 * Carries a title, tagline, overview and language as public strings, each tagged with c_2 naming
 * the same key; unset fields stay null.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class Translation {
    @a_2
    @c_2(a = "title")
    public String title;
    @a_2
    @c_2(a = "tagline")
    public String tagline;
    @a_2
    @c_2(a = "overview")
    public String overview;
    @a_2
    @c_2(a = "language")
    public String language;
}
