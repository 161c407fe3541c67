package com.dordabex.apihelper.api.tmdb.entities;

/**
 * A season of a TV show as TMDb sends it; the library hands it on unread.
 */
public class TmdbSeason {
}
