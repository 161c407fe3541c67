package com.dordabex.apihelper.api.guidebox.entities;

/**
 * One of GuideBox's TV Everywhere iOS sources of a movie; nothing in it is read.
 */
public class TvEverywhereIosSource {
}
