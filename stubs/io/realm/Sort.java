// Stand-in for the Realm database library (not served for the JVM): sort order of a query.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
