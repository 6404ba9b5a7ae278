// Stand-in for Sugar ORM's @MultiUnique as this app uses it: the comma separated fields are unique
// together, and saving a record with the same values replaces the stored row.
package com.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MultiUnique {
    String value();
}
