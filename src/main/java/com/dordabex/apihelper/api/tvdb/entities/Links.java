package com.dordabex.apihelper.api.tvdb.entities;

/**
 * The paging links of a TheTVDB answer; nothing in them is read.
 */
public class Links {
}
