// Stand-in for the AutoSubscription library (not served): unsubscribes the use cases held in an object's
// fields annotated @AutoSubscription.
package com.vicpinm.autosubscription;

import com.vicpinm.autosubscription.anotations.AutoSubscription;

import java.lang.reflect.Field;

public final class Unsubscriber {
    private Unsubscriber() {}

    /**
     * Calls unsubscribe() on each non-null @AutoSubscription field of the target, including inherited ones.
     */
    public static void unlink(Object target) {
        try {
            for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!f.isAnnotationPresent(AutoSubscription.class)) continue;
                    f.setAccessible(true);
                    Object useCase = f.get(target);
                    if (useCase != null) useCase.getClass().getMethod("unsubscribe").invoke(useCase);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
