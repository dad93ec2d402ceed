/*
 * Reads facts about the installed app: its build version code, the version of the RePlugin plugin
 * named index, its package name and label, and the SHA-1 fingerprint of its signing certificate.
 */
package com.prinolix.radar.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.prinolix.radar.Application;
import com.prinolix.radar.BuildConfig;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.security.MessageDigest;

public class DeviceUtil {

    public static int getVersionCode() {
        // Comes from the build config, so it is the host app's own version, not the plugin's.
        return BuildConfig.VERSION_CODE;
    }

    /**
     * The installed "index" plugin's version; 0 when none is installed.
     */
    public static int getVersionPluginCode() {
        PluginInfo info = RePlugin.getPluginInfo("index");
        return info == null ? 0 : info.getVersion();
    }

    public static String getAppPackageName() {
        return Application.getContext().getPackageName();
    }

    public static String getAppName() {
        Context context = Application.getContext();
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * SHA-1 of the signing certificate as colon-separated upper-case hex; "" when unreadable.
     */
    public static String getCertificateSHA1Fingerprint(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed; a failed lookup or a missing or empty signatures
            // array ends in the catch and yields an empty string.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) sb.append(':');
                // b & 0xFF turns byte -1 into 255, printed FF; a 20-byte SHA-1 digest gives 20
                // pairs joined by 19 colons.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
