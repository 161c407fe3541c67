package com.dordabex.apihelper.api.trakt.entities;

/**
 * Trakt's clearart image of an item; nothing in it is read.
 */
public class Clearart {
}
