/*
 * Annotation kept at run time, so a module class's array of event names can be read by reflection.
 */
package com.vallavan.lib.leto.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JS event names an API module answers. The running game page reads it to route each call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiNames {
    String[] value();
}
