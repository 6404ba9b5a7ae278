// Stand-in for Sugar ORM's com.orm.helper.ManifestHelper as this app calls it: the database version
// from the manifest's <meta-data android:name="DATABASE_VERSION" android:value="..."/>, 1 when absent.
package com.orm.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.orm.SugarContext;

public class ManifestHelper {

    private ManifestHelper() {
    }

    public static int getDatabaseVersion() {
        Context context = SugarContext.getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getInt("DATABASE_VERSION", 1) : 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
