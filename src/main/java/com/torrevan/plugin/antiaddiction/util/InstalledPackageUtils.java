/*
 * Lists installed package names from the PackageManager and can drop system apps and updated
 * system apps, logging each name it keeps. Any Throwable during the query is logged and the names
 * gathered so far are returned, so a failure gives a partial or empty list instead of an
 * exception.
 */
package com.torrevan.plugin.antiaddiction.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrevan.baselib.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackageUtils {
    public static List<String> getInstalledPackageNames(Context context, boolean excludeSystemApps) {
        List<String> packageNames = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            // GET_ACTIVITIES and GET_SERVICES add component details to each PackageInfo. Only
            // packageName and applicationInfo are read below.
            List<PackageInfo> installedPackages = pm.getInstalledPackages(
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            for (PackageInfo packageInfo : installedPackages) {
                String packageName = packageInfo.packageName;
                if (excludeSystemApps) {
                    if (!isSystemApp(packageInfo)) {
                        LogUtils.i("EDF_SDK", packageName);
                        packageNames.add(packageName);
                    } else {
                        LogUtils.i("EDF_SDK", "==================");
                    }
                } else {
                    packageNames.add(packageName);
                }
            }
        } catch (Throwable e) {
            LogUtils.e(e, "EDF", "test log");
        }

        return packageNames;
    }


    private static boolean isSystemApp(PackageInfo packageInfo) {
        // True when FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set, so a preinstalled app that has
        // been updated still counts as a system app.
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) || ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
    }
}
