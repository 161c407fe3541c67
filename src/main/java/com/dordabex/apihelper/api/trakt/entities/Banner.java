package com.dordabex.apihelper.api.trakt.entities;

/**
 * Trakt's banner image of an item; nothing in it is read.
 */
public class Banner {
}
