package com.dordabex.apihelper.api.trakt.entities;

import com.google.a.a.a_2;
import com.google.a.a.c_2;

public class WatchingResponse {

    @a_2
    @c_2(a = "type")
    public String type;

    /**
     * Times are kept as String here, not b_2 as in UserTraktItem.
     */
    @a_2
    @c_2(a = "started_at")
    public String startedAt;

    @a_2
    @c_2(a = "expires_at")
    public String expiresAt;

    @a_2
    @c_2(a = "action")
    public String action;

    @a_2
    @c_2(a = "episode")
    public Episode episode;

    @a_2
    @c_2(a = "show")
    public Show show;

    @a_2
    @c_2(a = "movie")
    public Movie movie;

}
