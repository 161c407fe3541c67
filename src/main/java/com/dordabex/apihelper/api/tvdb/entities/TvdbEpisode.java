package com.dordabex.apihelper.api.tvdb.entities;

/**
 * One episode of a TheTVDB answer; nothing in it is read.
 */
public class TvdbEpisode {
}
