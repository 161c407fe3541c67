/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dordabex.apihelper.api.trakt.entities;

public class CheckinResponse {
}
