package com.dordabex.apihelper.api.guidebox.entities;

/**
 * One of GuideBox's TV Everywhere web sources of a movie; nothing in it is read.
 */
public class TvEverywhereWebSource {
}
