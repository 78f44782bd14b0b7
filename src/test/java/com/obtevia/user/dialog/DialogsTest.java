/*
 * Robolectric tests for the app's dialogs. They check the timing and default text of ToastDialog
 * and its loading mode, and how MapNaviDialog, opened through the HLMapNavi module, starts an
 * installed map app or shows a toast when the app is missing. They check the geocoded route, where
 * a mock server stands in for the geocoder. The last test checks that the drawables and animations
 * the one-key login page names exist in the app's resources.
 */
package com.obtevia.user.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.jaltero.framework.activity.PageActivity;

import com.obtevia.global.Config;
import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * This moves the main looper's clock forward and runs every posted task that falls due by
     * then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void toastShowsForItsSecondsAndLoadingUntilHidden() {
        ToastDialog toast = new ToastDialog(ScreensRun.home());
        // The toast lasts 2 seconds. It is still showing after 1.5 seconds and gone after 2.5
        // seconds.
        toast.toast("success", "已保存", 2);
        assertTrue(toast.isShowing());
        assertEquals("已保存", ((TextView) toast.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, toast.findViewById(R.id.img_empty).getVisibility());
        idle(1500);
        assertTrue(toast.isShowing());
        idle(1000);
        assertFalse(toast.isShowing());

        // An error toast with empty text falls back to a default message.
        toast.toast("error", "", 0);
        assertEquals("网络异常", ((TextView) toast.findViewById(R.id.dialog_title)).getText().toString());

        // Loading mode shows the spinner and hides the title. Unlike toast(), it has no timeout,
        // so it stays through ten seconds until hideLoading is called.
        toast.showLoading("加载中");
        assertEquals(View.VISIBLE, toast.findViewById(R.id.loading_avi).getVisibility());
        assertEquals(View.GONE, toast.findViewById(R.id.dialog_title).getVisibility());
        idle(10_000);
        assertTrue(toast.isShowing());
        toast.hideLoading();
        assertFalse(toast.isShowing());
    }

    /**
     * The address contains '&', which tests that it survives as a single query value.
     * MapNaviDialog is added as a view in the decor, not as a Dialog, so the children are
     * searched. idle(0) runs the posted task that adds it. The method returns null if none is
     * found.
     */
    private static MapNaviDialog chooser(PageActivity page) {
        page.getWXSDKInstance().callModuleMethod("HLMapNavi", "gotoAdress", "国贸三期A座&B座");
        idle(0);
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MapNaviDialog) {
                return (MapNaviDialog) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void mapChooserOpensTheInstalledMapAppOrSaysItIsMissing() {
        PageActivity page = ScreensRun.home();
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        // Installing the package is what lets the chooser see this map app.
        shadowOf(page.getPackageManager()).installPackage(gaode);

        MapNaviDialog dialog = chooser(page);
        dialog.findViewById(R.id.tv_gaode).performClick();
        Intent route = shadowOf(page).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The whole address, including '&', must come back from the dname parameter, so it was
        // encoded.
        assertEquals("国贸三期A座&B座", route.getData().getQueryParameter("dname"));
        // Within 200 ms of a pick the chooser removes itself from the decor.
        idle(200);
        assertNull(dialog.getParent());

        chooser(page).findViewById(R.id.tv_baidu).performClick();
        // A missing app gives a toast and starts nothing. After the package is installed, the same
        // button opens the app with the address as destination.
        assertEquals("您没有安装百度地图，无法调用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(page.getPackageManager()).installPackage(baidu);
        // This lets the previous chooser leave before a new one opens.
        idle(200);
        chooser(page).findViewById(R.id.tv_baidu).performClick();
        assertEquals("国贸三期A座&B座", shadowOf(page).getNextStartedActivity().getData().getQueryParameter("destination"));
    }

    /** Tencent Maps is opened at the coordinates its geocoder gives for the address; a geocoder error is shown instead. */
    @Test
    public void tencentMapRouteGoesToTheGeocodedCoordinates() throws Exception {
        List<String> asked = new ArrayList<>();
        // The first geocode request gets a location. Every later one gets a status 311 error, so
        // the second tap takes the error path. asked keeps each path with its query.
        MockWebServer server = ScreensRun.serve((path, body) -> {
            asked.add(path);
            return asked.size() == 1 ? "{\"status\":0,\"message\":\"query ok\",\"result\":{\"location\":{\"lat\":39.91,\"lng\":116.46}}}"
                    : "{\"status\":311,\"message\":\"key格式错误\"}";
        });
        try {
            Config.setQqMapGeocoder(server.url("/ws/geocoder/v1/").toString());
            PageActivity page = ScreensRun.home();
            PackageInfo tencent = new PackageInfo();
            tencent.packageName = "com.tencent.map";
            shadowOf(page.getPackageManager()).installPackage(tencent);

            chooser(page).findViewById(R.id.tv_tencent).performClick();
            // Geocoding is asynchronous, so the route starts only after the server answers.
            ScreensRun.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
            Uri route = shadowOf(page).getNextStartedActivity().getData();
            assertEquals("/ws/geocoder/v1/", Uri.parse(asked.get(0)).getPath());
            assertEquals("国贸三期A座&B座", Uri.parse(asked.get(0)).getQueryParameter("address"));
            assertEquals("qqmap://map/routeplan", route.getScheme() + "://" + route.getHost() + route.getPath());
            assertEquals("国贸三期A座&B座", route.getQueryParameter("to"));
            // tocoord is the geocoder's lat and lng joined by a comma.
            assertEquals("39.91,116.46", route.getQueryParameter("tocoord"));

            idle(200);
            chooser(page).findViewById(R.id.tv_tencent).performClick();
            // The geocoder's message is shown as a toast, and no map activity starts.
            ScreensRun.waitFor(() -> "key格式错误".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shadowOf(page).getNextStartedActivity());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void oneKeyLoginPageFindsTheArtAndAnimationsItNames() {
        // DialogBottomConfig gives the one-key login SDK these names, which it looks up in the app's resources
        Context app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, and getDrawable(0) throws
        // Resources.NotFoundException. So any missing name fails the test.
        for (String name : new String[]{"check_circle", "circle", "ic_back", "mytel_app_launcher", "login_btn_bg", "dialog_page_background"}) {
            assertNotNull(name, app.getDrawable(app.getResources().getIdentifier(name, "drawable", app.getPackageName())));
        }
        for (String name : new String[]{"in_activity", "out_activity"}) {
            assertNotNull(name, AnimationUtils.loadAnimation(app, app.getResources().getIdentifier(name, "anim", app.getPackageName())));
        }
    }
}
