/*
 * Declares an empty class marked with Realm's RealmModule annotation.
 */
package com.dordabex.apihelper.api;

import io.realm.annotations.RealmModule;

@RealmModule
public class MyLibraryModule {
}
