package com.obveto.submit.core.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Market {

    /**
     * Note market name
     */
    String value();

    /**
     * Cookie store needs to use host
     */
    String cookieHost() default "";
}
