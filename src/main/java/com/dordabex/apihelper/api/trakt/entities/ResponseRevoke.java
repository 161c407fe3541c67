package com.dordabex.apihelper.api.trakt.entities;

/**
 * Answer of Trakt's token revoke; it carries nothing the library reads.
 */
public class ResponseRevoke {
}
