package com.obtevia.user.activity

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * The native screens' ARouter routes, registered at start with ARouter.addRouteGroup (ARouter finds
 * no generated routes without the dex scan). Each screen reads a Map under the extra "params".
 * /pages/city and /pages/lightfile open the two screens no code in the app names a path for.
 */
class ScreenRoutes : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        add(atlas, "/pages/lightfile", LightFileRouterActivity::class.java)
        add(atlas, "/pages/lightfileshow", LightFileWebActivity::class.java)
    }

    private fun add(atlas: MutableMap<String, RouteMeta>, path: String, activity: Class<*>) {
        atlas[path] = RouteMeta.build(RouteType.ACTIVITY, activity, path, "pages", null, -1, Int.MIN_VALUE)
    }
}
