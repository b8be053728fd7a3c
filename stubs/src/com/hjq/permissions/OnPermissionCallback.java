package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the permission library, which no registry serves: the outcome of a request.
 */
public interface OnPermissionCallback {

    /**
     * @param all whether every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param never whether the system will no longer ask for one of them
     */
    void onDenied(List<String> permissions, boolean never);
}
