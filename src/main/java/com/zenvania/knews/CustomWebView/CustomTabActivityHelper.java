/*
 * openCustomTab asks getPackageNameToUse for a package that both handles the URI and offers the
 * custom-tabs service, pins the CustomTabsIntent to that package and launches it. If no package is
 * found, the fallback opens the URI when one is given; with a null fallback nothing happens.
 */
package com.zenvania.knews.CustomWebView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import java.util.List;

/**
 * Opens a story in a Custom Tab when an installed browser offers the custom-tabs service, else
 * hands it to the fallback.
 */
public class CustomTabActivityHelper {

    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    public interface CustomTabFallback {
        void openUri(Activity activity, Uri uri);
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri, CustomTabFallback fallback) {
        String packageName = getPackageNameToUse(activity, uri);

        if (packageName == null) {
            if (fallback != null) {
                fallback.openUri(activity, uri);
            }
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    private static String getPackageNameToUse(Activity activity, Uri uri) {
        PackageManager pm = activity.getPackageManager();
        // Lists the activities that can view this URI; the first one whose package also resolves
        // the custom-tabs service wins, so the order PackageManager returns decides the choice.
        List<ResolveInfo> browsers = pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0);
        for (ResolveInfo info : browsers) {
            Intent serviceIntent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                return info.activityInfo.packageName;
            }
        }
        // Null means no match, including the case where no activity handles the URI at all.
        return null;
    }
}
