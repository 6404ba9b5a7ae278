// Stand-in for Sugar ORM's @Table as this app uses it: names the table of a record class; an empty
// name falls back to the class name (read by com.orm.helper.NamingHelper.toTableName).
package com.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name() default "";
}
