package com.obtevia.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.utils.Consts;

import app.jaltero.framework.activity.PageActivity;

import cn.brimetec.chat.kit.conversation.ConversationActivity;
import cn.brimetec.chat.kit.conversation.ConversationLightLawActivity;

import com.obtevia.user.activity.CitySelectActivity;
import com.obtevia.user.activity.LightFileRouterActivity;
import com.obtevia.user.activity.LightFileWebActivity;
import com.obtevia.user.activity.ShowWebInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/**
 * The app's routes (group "pages"), added at start with ARouter.addRouteGroup: ARouter's own lookup
 * scans the installed dex files for generated route classes, which a build without its annotation
 * processor does not have. Every screen is opened with its arguments under the extra "params".
 */
public class AppRoutes implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Every path sits under /pages/, matching the group "pages" that each RouteMeta is built
        // with.
        route(atlas, "/pages/weex", PageActivity.class);
        route(atlas, "/pages/lightfileshow", LightFileWebActivity.class);
        route(atlas, "/pages/lightfilelist", LightFileRouterActivity.class);
        route(atlas, "/pages/web", ShowWebInfo.class);
        route(atlas, "/pages/cityselect", CitySelectActivity.class);
        route(atlas, "/pages/im/chat", ConversationActivity.class);
        route(atlas, "/pages/im/lightchat", ConversationLightLawActivity.class);
    }

    /**
     * ARouter's init finds the generated route classes by scanning the installed dex files, which a JVM
     * host has none of; with an unchanged app version it reads the list from its cache instead. This
     * writes the list its scan would find in this build: ARouter's own routes (the interceptor service
     * every navigation goes through). The app's routes are this group, added after init.
     */
    public static void cacheRouterMap(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Prefix of ARouter's generated class names, e.g.
        // "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi" for the root entry.
        String routes = Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + Consts.SDK_NAME + Consts.SEPARATOR;
        // commit writes synchronously, so the list is in place when ARouter's init reads it,
        // provided this runs before init. The version name and code are stored so init treats the
        // cached list as current.
        context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                        routes + Consts.SUFFIX_ROOT + Consts.SEPARATOR + "arouterapi",
                        routes + Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR + "arouterapi")))
                .putString(Consts.LAST_VERSION_NAME, info.versionName)
                .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                .commit();
    }

    private static void route(Map<String, RouteMeta> atlas, String path, Class<?> activity) {
        // Every route is an activity in group "pages", with no declared parameter types.
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, activity, path, "pages", null, -1, Integer.MIN_VALUE));
    }
}
