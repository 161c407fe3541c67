package com.dordabex.apihelper.api.trakt.entities;

/**
 * Trakt's logo image of an item; nothing in it is read.
 */
public class Logo {
}
