/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.dordabex.apihelper.api.trakt.entities;

public class SyncResponse {
}
