/*
 * Declares a Realm module through its annotation alone; the class has no members.
 */
package com.dortavan.utils;

import io.realm.annotations.RealmModule;

@RealmModule
public class AppRealmModule {
}
