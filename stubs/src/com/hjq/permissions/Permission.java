package com.hjq.permissions;

/**
 * Stand-in for the permission library, which no registry serves: the names the app asks for.
 */
public final class Permission {

    /**
     * The library's Permission class lists many names; this stub keeps only this one.
     */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
}
