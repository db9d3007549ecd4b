/*
 * Scope annotation kept at run time; ActivityComponent is declared in this scope.
 */
package com.aldanex.app.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
