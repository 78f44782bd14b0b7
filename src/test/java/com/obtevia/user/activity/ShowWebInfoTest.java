package com.obtevia.user.activity;

import static com.obtevia.user.ScreensRun.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowWebInfoTest {

    @Test
    public void webPageFromARouterUrlShowsItsTitleAndHandsOtherSchemesToApps() {
        ScreensRun.home().getWXSDKInstance().callModuleMethod("HLRouter", "pushUrl", "https://news.example/a/1.html", null);
        ShowWebInfo web = started(ShowWebInfo.class);
        WebView view = web.findViewById(R.id.webView);
        assertEquals("https://news.example/a/1.html", shadowOf(view).getLastLoadedUrl());

        // no title was passed, so the page's own one shows, cut to ten characters
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "法律援助申请须知与材料清单");
        assertEquals("法律援助申请须知与材...", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, web.findViewById(R.id.progress).getVisibility());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:12348"));
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:12348", call.getDataString());

        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
    }
}
