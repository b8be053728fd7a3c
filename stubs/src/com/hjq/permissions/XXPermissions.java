/*
 * Unlike the library, which shows the system's runtime permission dialog for ordinary permissions,
 * this stub sends any missing permission to a settings page through an activity result and reports
 * what it finds on return. with also casts to ComponentActivity, so any other activity throws,
 * whereas the library takes any context.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission library, which no registry serves. It reads the real grant state
 * (all-files access: Environment.isExternalStorageManager()), opens the system's settings page for
 * what is missing, and on return reports what it then finds.
 */
public final class XXPermissions {

    /**
     * The request code of startPermissionActivity; the caller's onActivityResult sees it.
     */
    public static final int REQUEST_CODE = 1025;

    private static int requests;

    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = (ComponentActivity) activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            return Environment.isExternalStorageManager();
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void request(OnPermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) denied.add(permission);
        }
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>();
        launcher.add(activity.getActivityResultRegistry().register("XXPermissions" + requests++,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get(0).unregister();
                    report(callback);
                }));
        launcher.get(0).launch(settingsIntent(activity, denied));
    }

    private void report(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        // A settings page can always be opened again, so the system never stops asking.
        if (!denied.isEmpty()) callback.onDenied(denied, false);
    }

    /**
     * The all-files access page when that permission is among them, else the app's details page.
     */
    private static Intent settingsIntent(Context context, List<String> permissions) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        if (permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE)) {
            return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivityForResult(settingsIntent(activity, permissions), REQUEST_CODE);
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions) {
        fragment.startActivityForResult(settingsIntent(fragment.requireContext(), permissions), REQUEST_CODE);
    }

    public static void startPermissionActivity(Fragment fragment) {
        startPermissionActivity(fragment, new ArrayList<>());
    }
}
