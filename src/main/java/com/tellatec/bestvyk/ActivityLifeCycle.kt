/*
 * Tracks the app's activities through the application lifecycle callbacks and reacts to dispatched
 * events, using the newest live activity as context. Created activities are appended to a
 * weak-reference stack. topActivity reads that stack, and resuming MainActivity finishes and drops
 * every other held activity. Event 1048593 runs SafeHelper's proxy check on the top activity.
 * Event 9437209 shows or hides one shared loading dialog tied to that activity.
 * onActivityDestroyed clears the dialog and its delayed dismiss task when the owning activity goes
 * away.
 */
package com.tellatec.bestvyk

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.tellatec.serviceinterface.interfacc.ILoginService
import com.tellatec.serviceinterface.interfacc.IUserInfoService
import com.tellatec.webservice.hybrid.HybridWebActivity
import com.zwwl.bindinterfaceapi.InterfaceBinder
import component.event.Event
import component.event.EventDispatcher
import component.event.EventHandler
import component.toolkit.utils.DensityUtils
import java.lang.ref.WeakReference
import java.util.Stack

object ActivityLifeCycle : Application.ActivityLifecycleCallbacks, EventHandler {
    /**
     * Weak references let destroyed activities be collected. Entries whose referent is gone are
     * skipped by topActivity and removed when MainActivity resumes.
     */
    private val activityStack = Stack<WeakReference<Activity>>()
    private var startedActivityCount = 0
    /**
     * Resolved on first use, so the binder lookup happens only when a proxy check first runs.
     */
    private val loginServiceLazy = lazy { InterfaceBinder.getInstance().getService(ILoginService::class.java) }
    private val loginService: ILoginService
        get() = loginServiceLazy.value

    private val userInfoServiceLazy = lazy { InterfaceBinder.getInstance().getService(IUserInfoService::class.java) }

    private fun checkSafety(activity: Activity) {
        SafeHelper.checkProxyAndLogout(activity, loginService)
    }


    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        if (activity is HybridWebActivity) {
            EventDispatcher.getInstance().register(1048579, this)

        }
        EventDispatcher.getInstance().register(1048593, this)
        EventDispatcher.getInstance().register(9437209, this)

        // Activities are appended in creation order, so the last live one is the top. The event
        // handlers below take their context from it.
        activityStack.add(WeakReference(activity))
    }

    /**
     * The newest held activity that is not finishing, for pop-ups raised outside a screen.
     */
    fun topActivity(): Activity? = activityStack.mapNotNull { it.get() }.lastOrNull { !it.isFinishing }

    private var loadingDialog: Dialog? = null
    /**
     * A single Runnable instance, so the same object can be both posted to the dialog's decor view
     * and removed from it.
     */
    private val dismissRunnable = Runnable { dismissLoadingDialog() }
    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is HybridWebActivity) {
        }
        // Only the dialog owned by the destroyed activity is torn down. The pending dismiss is
        // removed first so it does not fire against the discarded dialog.
        if (loadingDialog?.ownerActivity === activity) {
            loadingDialog?.window?.decorView?.removeCallbacks(dismissRunnable)
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    override fun onActivityResumed(resumeActivity: Activity) {
        if (resumeActivity is MainActivity) {
            // 只保留MainActivity,其他Activity都清除并销毁
            try {
                // An explicit iterator allows removal during the walk. Example: the stack [Main,
                // Detail, cleared ref] ends as [Main], and Detail is finished.
                val iterator = activityStack.iterator()
                while (iterator.hasNext()) {
                    val activity = iterator.next().get()
                    if (activity == null) {
                        iterator.remove()
                        continue
                    }

                    if (activity !is MainActivity) {
                        iterator.remove()
                        activity.finish()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // Counts started minus stopped activities.
        startedActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
    }

    override fun onActivityPaused(activity: Activity) {
    }


    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onEvent(event: Event?) {
        if (event == null) {
            return
        }
        when (event.type) {
            1048593 -> {
                try {
                    // Without a live activity the event is a no-op.
                    // The check runs on that activity's UI thread because it may show a dialog.
                    val activity = topActivity()
                    activity?.runOnUiThread {
                        checkSafety(activity)
                    }
                } catch (e: Exception) {
                }
            }
            // The event data tells whether the loading dialog is shown or hidden
            9437209 -> {
                try {
                    // Throws if the data is not a Boolean. The catch below swallows that, so the
                    // event is ignored.
                    val show = event.data as Boolean
                    if (show) {
                        // A new show cancels a pending delayed hide, so a hide followed by a show
                        // within 1000 ms keeps the dialog up.
                        loadingDialog?.window?.decorView?.removeCallbacks(dismissRunnable)
                        val top = topActivity() ?: return
                        if (loadingDialog == null || loadingDialog?.ownerActivity !== top) {
                            // The dialog is built against the top activity and reused while that
                            // activity stays on top.
                            loadingDialog?.dismiss()
                            loadingDialog = Dialog(top, R.style.loading_dialog)
                            val inflate: View = top.layoutInflater.inflate(R.layout.dialog_network_opt, null)
                            loadingDialog?.setContentView(inflate)
                            // 410 by 275 dp, converted to pixels for the window size.
                            loadingDialog?.window?.setLayout(DensityUtils.dpToPx(410F), DensityUtils.dpToPx(275F))
                            loadingDialog?.setCancelable(true);
                            loadingDialog?.setCanceledOnTouchOutside(true)
                        }
                        if (!loadingDialog!!.isShowing) {
                            loadingDialog?.show()
                        }
                    } else {
                        // Hiding is delayed by 1000 ms on the dialog's view. With no dialog,
                        // nothing is posted.
                        loadingDialog?.window?.decorView?.postDelayed(dismissRunnable, 1000)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
