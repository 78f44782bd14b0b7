/*
 * Robolectric tests of the permission banner that PermissionTipUtils puts on an activity: each
 * test builds a real Activity, calls showTipNo or showTip, drains the main looper so the banner
 * gets attached, then looks it up among the decor view's children with bannerOn. The first test
 * checks the camera banner's title and text, that it is still there after ten idle seconds, and
 * that dismiss removes it within one. The second checks that a granted permission shows no banner
 * and that a second showTip does not replace the banner already showing. tearDown dismisses after
 * every test so that no banner carries over into the next.
 */
package com.tapadoo.alerter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.jaltero.framework.extend.utils.PermissionTipUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionTipTest {

    @After
    public void tearDown() {
        PermissionTipUtils.dismiss();
    }

    /**
     * Searches only the direct children of the decor view, which is where the banner is expected
     * to be attached; null means no banner is showing.
     */
    private static AlertPermission bannerOn(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof AlertPermission) {
                return (AlertPermission) child;
            }
        }
        return null;
    }

    @Test
    public void missingPermissionShowsItsBannerUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionTipUtils.showTipNo(activity, Manifest.permission.CAMERA);
        // The banner is attached through the main looper, so the looper has to be drained before
        // bannerOn can find it.
        shadowOf(Looper.getMainLooper()).idle();

        AlertPermission banner = bannerOn(activity);
        assertNotNull(banner);
        assertEquals("相机权限使用说明", banner.getTitle().getText().toString());
        assertEquals("用于拍照/录制视频或扫描二维码等信息", banner.getText().getText().toString());

        // infinite: still there long after the usual three seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotNull(bannerOn(activity));

        PermissionTipUtils.dismiss();
        // The banner is gone only after the looper has run for a second, so the removal is not
        // immediate; without this idle the assertNull below would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(bannerOn(activity));
    }

    @Test
    public void grantedPermissionShowsNoBannerAndTipShowsOnceUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting RECORD_AUDIO on the shadow application makes showTipNo treat the permission as
        // held, so it shows nothing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PermissionTipUtils.showTipNo(activity, Manifest.permission.RECORD_AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(bannerOn(activity));

        PermissionTipUtils.showTip(activity, Manifest.permission.CAMERA, "first", "a");
        // This second call comes while the first banner is still up, and the assertion on "first"
        // shows that it leaves that banner in place.
        PermissionTipUtils.showTip(activity, Manifest.permission.CAMERA, "second", "b");
        shadowOf(Looper.getMainLooper()).idle();
        // This banner is still showing when the test ends; tearDown dismisses it.
        assertEquals("first", bannerOn(activity).getTitle().getText().toString());
    }
}
