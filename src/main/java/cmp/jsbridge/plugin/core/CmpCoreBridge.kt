/*
 * Handles the page actions "back", "overrideBack" and "refresh", sending each to the fragment when
 * one exists and otherwise to the activity, then reporting success; any other action returns false
 * so the caller treats it as unhandled.
 */
package cmp.jsbridge.plugin.core

import cmp.jsbridge.BridgeActivity

class CmpCoreBridge : CmpBridge() {

    override fun asyncExecute(func: String, args: String, callback: CallbackContext): Boolean {
        when (func) {
            "back" -> {
                if (null != fragment) {
                    fragment?.handlePhysicalBack()
                } else {
                    activity?.finish()
                }
                // Success is reported even if the target reference was already cleared or the
                // activity is not a BridgeActivity.
                callback.success()
            }
            "overrideBack" -> {
                if (null != fragment) {
                    fragment?.overrideBack(args)
                } else {
                    (activity as? BridgeActivity)?.overrideBack(args)
                }
                callback.success()
            }
            "refresh" -> {
                if (null != fragment) {
                    fragment?.refresh()
                } else {
                    (activity as? BridgeActivity)?.refresh()
                }

                callback.success()
            }
            else -> return false
        }
        return true
    }
}
