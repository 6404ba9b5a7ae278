// Stand-in for Sugar ORM's @Column as this app uses it: names the column of a record field
// (read by com.orm.helper.NamingHelper.toColumnName).
package com.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();
}
