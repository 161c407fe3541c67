package com.dordabex.apihelper.api.youtube.entities;

/**
 * The "high" size of a YouTube search result's thumbnail; nothing in it is read.
 */
public class High {
}
