/*
 * Marks an empty class as a Realm module through the @RealmModule annotation.
 */
package com.norronix.utils;

import io.realm.annotations.RealmModule;

@RealmModule
public class AppRealmModule { }
