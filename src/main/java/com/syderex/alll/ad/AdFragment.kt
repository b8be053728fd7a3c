/*
 * Base fragment that inflates layoutId, binds ButterKnife views, and then calls init followed by
 * initKotlinWidget once the view exists; the binding is released when the view is destroyed. It
 * passes onResume on as visibleToUser and a result from the permission settings page on as
 * turnSystemPermissionBack. It also wraps the feed and full-screen video ads. fragmentAdClose runs
 * after the video closes, or at once when ads are disabled.
 */
package com.syderex.alll.ad

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import butterknife.Unbinder
import com.hjq.permissions.XXPermissions

abstract class AdFragment : Fragment() {

    protected abstract val layoutId: Int

    private var unbinder: Unbinder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this, view)
        init()
        initKotlinWidget()
    }

    override fun onDestroyView() {
        unbinder?.unbind()
        // Cleared so that a later view gets a new binding and the old views are no longer held.
        unbinder = null
        super.onDestroyView()
    }

    /**
     * The pager resumes only the page that is shown.
     */
    override fun onResume() {
        super.onResume()
        visibleToUser()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code gets only the default handling.
        if (requestCode == XXPermissions.REQUEST_CODE) {
            turnSystemPermissionBack()
        }
    }

    /**
     * Java fragments: their views are bound by ButterKnife.
     */
    protected open fun init() {}

    /**
     * Kotlin fragments: the view exists, so the synthetic views can be used.
     */
    protected open fun initKotlinWidget() {}

    protected open fun visibleToUser() {}

    /**
     * Back from the system's permission settings page.
     */
    protected open fun turnSystemPermissionBack() {}

    protected fun showFeedAd(container: ViewGroup) {
        if (AdConfig.adDisable) return
        AdManager.getInstance().setActivity(requireActivity()).showFeed(container)
    }

    protected fun showVideoAd() {
        if (AdConfig.adDisable) {
            // Callers get fragmentAdClose in either case, so the action waiting behind the ad
            // still runs when ads are off.
            fragmentAdClose()
            return
        }
        AdManager.getInstance().setActivity(requireActivity()).loadFullVideoAd(true) { fragmentAdClose() }
    }

    protected open fun fragmentAdClose() {}
}
