/*
 * Requests runtime permissions through XXPermissions from an Activity or a Fragment, with the same
 * logic for each. The listener runs only when every requested permission is granted. On a denial,
 * a QMUI dialog offers to open the system permission page for the denied permissions. Each
 * request's callback object owns its own flag, so repeated denial callbacks within one request
 * show the dialog once.
 */
package com.syderex.alll.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class MyPermissionsUtils {

    public static void requestPermissionsTurn(Activity context, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(context)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    // Per request, so the dialog appears at most once. A partial grant leaves the
                    // dialog to onDenied, which names the refused permissions.
                    boolean isShowDialog = false;

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant does nothing here, and a null listener is skipped even
                        // on a full grant.
                        if (all) {
                            if (listener != null) listener.havePermission();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (!isShowDialog) {
                            MyPermissionsUtils.turnSystemPermission(context, permissions);
                            isShowDialog = true;
                        }
                    }
                });
    }

    /**
     * Same flow as the Activity version, but hosted by the fragment so results return to it.
     */
    public static void requestPermissionsTurn(Fragment fragment, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(fragment)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    boolean isShowDialog = false;

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (listener != null) listener.havePermission();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (!isShowDialog) {
                            MyPermissionsUtils.turnSystemPermission(fragment, permissions);
                            isShowDialog = true;
                        }
                    }
                });
    }

    /**
     * 提示后打开系统设置权限界面
     */
    private static void turnSystemPermission(Activity context, List<String> permissions) {
        // "否" only dismisses the dialog; "是" dismisses it and then opens the system settings page
        // for exactly the denied permissions, with no result callback here.
        new QMUIDialog.MessageDialogBuilder(context)
                .setMessage("未授予相关权限，功能无法正常使用，是否去授权？")
                .addAction("否", (dialog, index) -> dialog.dismiss())
                .addAction("是", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(context, permissions);
                }).show();
    }

    private static void turnSystemPermission(Fragment fragment, List<String> permissions) {
        // The dialog is built on the fragment's context, so the fragment must be attached when a
        // denial arrives.
        new QMUIDialog.MessageDialogBuilder(fragment.getContext())
                .setMessage("未授予相关权限，功能无法正常使用，是否去授权？")
                .addAction("否", (dialog, index) -> dialog.dismiss())
                .addAction("是", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(fragment, permissions);
                }).show();
    }

    /**
     * Invoked only after a request in which all permissions were granted.
     */
    public interface HavePermissionListener {
        void havePermission();
    }
}
