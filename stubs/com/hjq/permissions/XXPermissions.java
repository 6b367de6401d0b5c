// Stand-in for XXPermissions (com.hjq.permissions, not served here): checks and requests runtime
// permissions through Android's own permission APIs.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    /** Remembers which permissions were ever requested, to tell "never asked" from "denied for good". */
    private static final String REQUESTED_PREFS = "xxpermissions_requested";

    private final FragmentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    /** Adds permissions to the request. */
    public XXPermissions permission(String[] permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    /** Asks for the added permissions (not all held, as the app checks) and reports to {@code callback}. */
    public void request(OnPermissionCallback callback) {
        String[] permissions = mPermissions.toArray(new String[0]);
        SharedPreferences.Editor editor = requested(mActivity).edit();
        for (String permission : permissions) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        PermissionFragment.request(mActivity, permissions, callback);
    }

    /** Whether every one of {@code permissions} is granted. */
    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether one of {@code permissions} is denied and the system will no longer ask for it: it was
     * requested before and no rationale is to be shown.
     */
    public static boolean isPermanentDenied(Activity activity, String[] permissions) {
        SharedPreferences requested = requested(activity);
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && requested.getBoolean(permission, false)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /** Opens the system settings page of this app, where the permissions can be granted by hand. */
    public static void startPermissionActivity(Context context, String[] permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static SharedPreferences requested(Context context) {
        return context.getApplicationContext().getSharedPreferences(REQUESTED_PREFS, Context.MODE_PRIVATE);
    }

    /** Sorts a request's answer into granted and denied and tells the callback. */
    static void deliver(Activity activity, String[] permissions, int[] grantResults, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < permissions.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    never = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
