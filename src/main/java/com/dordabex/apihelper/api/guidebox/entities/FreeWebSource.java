/*
 * Declares an empty public class holding no fields or methods.
 */
package com.dordabex.apihelper.api.guidebox.entities;

public class FreeWebSource {
}
