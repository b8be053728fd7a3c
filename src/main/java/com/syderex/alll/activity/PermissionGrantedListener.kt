/*
 * When MyPermissionsUtils reports that the permission is held, this starts the save on the
 * distinguish screen.
 */
package com.syderex.alll.activity

import com.syderex.alll.util.MyPermissionsUtils

internal class PermissionGrantedListener(private val activity: DistinguishActivity) :
    MyPermissionsUtils.HavePermissionListener {

    override fun havePermission() {
        activity.save()
    }
}
