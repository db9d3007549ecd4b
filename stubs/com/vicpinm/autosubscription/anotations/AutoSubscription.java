// Stand-in for the AutoSubscription library (not served): marks the use-case fields that Unsubscriber.unlink
// unsubscribes.
package com.vicpinm.autosubscription.anotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AutoSubscription {
}
