package com.dordabex.apihelper.api.tmdb.entities;

/**
 * One of a TV show's videos on TMDb; the library hands it on unread.
 */
public class Video {
}
