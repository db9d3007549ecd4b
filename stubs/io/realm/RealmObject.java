// Stand-in for the Realm database library (not served for the JVM): base class of the stored model classes.
package io.realm;

/**
 * Empty here, unlike Realm, whose RealmObject carries instance methods such as isValid and
 * deleteFromRealm.
 */
public abstract class RealmObject {
}
