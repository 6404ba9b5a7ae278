/*
 * Maps Java field and class names to SQL column and table names: an explicit Column or Table
 * annotation name wins, otherwise toSQLNameDefault derives one; the class holds no state and
 * cannot be instantiated.
 */
package com.orm.helper;

import com.orm.annotation.Column;
import com.orm.annotation.Table;

import java.lang.reflect.Field;

final public class NamingHelper {
  private NamingHelper() {
  }

  /**
   * Any case of "_id" returns lowercase "_id"; otherwise letters are upper-cased and an underscore
   * goes before a capital that follows a lower-case letter, or that starts a word after a run of
   * capitals, so "personName" gives "PERSON_NAME" and "URLValue" gives "URL_VALUE"; name must not
   * be null and "" gives "".
   */
  public static String toSQLNameDefault(String name) {
    if (name.equalsIgnoreCase("_id")) {
      return "_id";
    }

    StringBuilder builder = new StringBuilder();
    char replace = '_';
    char[] charArray = name.toCharArray();
    for (int i = 0; i < charArray.length; i++) {
      char before = i > 0 ? charArray[i - 1] : 0;
      char current = charArray[i];
      char after = i < charArray.length - 1 ? charArray[i + 1] : 0;
      if ((i == 0) || Character.isLowerCase(current) || Character.isDigit(current)) {
        builder.append(Character.toUpperCase(current));
      } else if (Character.isUpperCase(current)) {
        if (Character.isLetterOrDigit(before)) {
          if (Character.isLowerCase(before)) {
            builder.append(replace);
            builder.append(current);
          } else if ((after > 0) && Character.isLowerCase(after)) {
            builder.append(replace);
            builder.append(current);
          } else {
            // If Acronym, default to non delimited name
            builder.append(current);
          }
        } else {
          builder.append(current);
        }
      }
    }
    return builder.toString();
  }

  public static String toColumnName(Field field) {
    if (field.isAnnotationPresent(Column.class)) {
      Column column = field.getAnnotation(Column.class);
      return column.name();
    } else {
      return toSQLNameDefault(field.getName());
    }
  }

  public static String toTableName(Class<?> table) {
    if (table.isAnnotationPresent(Table.class)) {
      Table tableAnnotation = table.getAnnotation(Table.class);
      // An empty Table name falls back to the class's simple name, the same as having no
      // annotation.
      if ("".equals(tableAnnotation.name())) {
        return toSQLNameDefault(table.getSimpleName());
      } else {
        return tableAnnotation.name();
      }
    } else {
      return toSQLNameDefault(table.getSimpleName());
    }
  }
}
