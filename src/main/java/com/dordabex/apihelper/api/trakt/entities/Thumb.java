package com.dordabex.apihelper.api.trakt.entities;

/**
 * Trakt's thumb image of an item; nothing in it is read.
 */
public class Thumb {
}
