/*
 * Adds a getPackageInfo variant to PackageManager that uses the PackageInfoFlags overload on
 * Android 13 (TIRAMISU) and newer, and the int-flag overload below that.
 */
package app.util

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo
    = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()));
    }
    else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags);
    }
