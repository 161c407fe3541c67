/*
 * Stand-in for Realm Java's RealmObjectProxy: the generated proxy type the models test for in their
 * constructors. No proxy is generated here, so no model is ever one.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
