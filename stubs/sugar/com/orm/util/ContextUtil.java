// Stand-in for Sugar ORM's com.orm.util.ContextUtil as this app calls it: the package name of the
// context given to SugarContext.init.
package com.orm.util;

import com.orm.SugarContext;

public class ContextUtil {

    private ContextUtil() {
    }

    public static String getPackageName() {
        return SugarContext.getContext().getPackageName();
    }
}
