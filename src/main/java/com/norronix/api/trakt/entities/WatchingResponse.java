/*
 * Public fields for an action, a type, a movie and two values named startedAt and expiresAt, kept
 * as raw strings, each tagged with c_2 naming its key; nothing here parses them.
 */
package com.norronix.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class WatchingResponse {
    @a_2
    @c_2(a = "action")
    public String action;
    @a_2
    @c_2(a = "expires_at")
    public String expiresAt;
    @a_2
    @c_2(a = "movie")
    public Movie movie;
    @a_2
    @c_2(a = "started_at")
    public String startedAt;
    @a_2
    @c_2(a = "type")
    public String type;
}
