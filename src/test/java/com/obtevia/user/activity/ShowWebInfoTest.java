/*
 * A single Robolectric test drives ShowWebInfo, opened through the HLRouter pushUrl module call on
 * the home page. It checks that the URL loads, that the page title shows when no title was passed,
 * and that the progress bar hides at 100. It also checks that a tel: link leaves as an ACTION_VIEW
 * intent, how the file-chooser callbacks are answered, and that back and destroy finish the screen
 * and its WebView.
 */
package com.obtevia.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShowWebInfoTest {

    @Test
    public void webPageFromARouterUrlShowsItsTitleAndHandsOtherSchemesToApps() throws Exception {
        ScreensRun.home().getWXSDKInstance().callModuleMethod("HLRouter", "pushUrl", "https://news.example/a/1.html", null);
        // The intent the router started is read from the application and used to build the
        // activity, so the screen gets the same extras it would get in the app.
        ActivityController<ShowWebInfo> screen = Robolectric.buildActivity(ShowWebInfo.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ShowWebInfo web = screen.get();
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://news.example/a/1.html", shadowOf(view).getLastLoadedUrl());

        // no title was passed, so the page's own one shows, cut to ten characters
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "法律援助申请须知与材料清单");
        // The page title has thirteen characters. The first ten are kept and "..." is added.
        assertEquals("法律援助申请须知与材...", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, web.findViewById(R.id.progress).getVisibility());

        // Returning true means the WebView does not load the link itself. Instead the URL leaves
        // as the data of an ACTION_VIEW intent.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:12348"));
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:12348", call.getDataString());

        // the page's file inputs: a photo whose folder cannot be made, then a second pick while the first is open
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // A plain file with the folder's name is created first, so the photo folder cannot be
        // made. The camera chooser then answers its callback with null at once.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "ObteVia").createNewFile());
        chrome.onShowFileChooser(view, v -> answers.add("camera " + Arrays.toString(v)), new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        assertEquals(Arrays.asList("camera null"), answers);
        // When a second chooser opens, the first chooser's callback gets null. Only the second
        // callback is still pending when the result with code 291 arrives, and it receives the
        // picked URI as a one-element array.
        chrome.onShowFileChooser(view, v -> answers.add("first " + Arrays.toString(v)), null);
        chrome.onShowFileChooser(view, v -> answers.add("second " + Arrays.toString(v)), null);
        web.onActivityResult(291, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals(Arrays.asList("camera null", "first null", "second [content://media/7]"), answers);

        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        // Destroying the activity must destroy its WebView as well.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
    }
}
