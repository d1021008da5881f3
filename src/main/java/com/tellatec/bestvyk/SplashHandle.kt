/*
 * Keeps one deferred route. handleRoute stores it only while routeReady is set, and
 * executePendingRoute navigates to it through AppRouterManager.
 */
package com.tellatec.bestvyk

import com.tellatec.router.AppRouterManager
import component.toolkit.utils.App

object SplashHandle {
    private var routeReady = false
    private var pendingRoute: String? = null

    fun executePendingRoute() {
        pendingRoute?.let {
            AppRouterManager.navigate(App.getInstance().app, it)
        }
        // Reset even when nothing was pending, so setRouteReady(true) is needed before another
        // route is kept.
        pendingRoute = null
        routeReady = false
    }

    fun handleRoute(route: String?) {
        // The route is only kept while routing is marked ready
        if (routeReady && route != null) {
            setPendingRoute(route)
        }
    }

    fun setRouteReady(ready: Boolean) {
        routeReady = ready
    }

    fun setPendingRoute(route: String?) {
        pendingRoute = route
    }

}
