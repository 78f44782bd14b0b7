/*
 * Robolectric tests for the light-document screens and the servicing-order adapter. A fake server
 * lists two documents, gives details for one, and returns a download URI that points back at this
 * same server's /files/3. It serves bytes there unless fileGone is set. The first test walks from
 * the list through the document page and its download chooser to the storage permission, the saved
 * file and a failed second download. The second test checks that each order keeps its own checkbox
 * state when a row is reused.
 */
package com.obtevia.user.activity;

import static com.obtevia.user.ScreensRun.started;
import static com.obtevia.user.ScreensRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ls365.lvtu.dialog.DownloadDialog;
import com.obtevia.user.R;
import com.obtevia.user.ScreensRun;
import com.obtevia.user.adapter.ServicingOrderAdapter;
import com.obtevia.user.base.BaseRecyclerHolder;
import com.obtevia.user.im.model.ServicingListBean;
import com.tapadoo.alerter.AlertPermission;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LightFileScreensTest {
    private final List<String> asked = new ArrayList<>();
    /**
     * This is set part way through the first test, so the same file URL then gets no body and the
     * download fails.
     */
    private boolean fileGone;
    private MockWebServer server;
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        server = ScreensRun.serve((path, body) -> {
            asked.add(path + " " + body);
            if (path.endsWith("/getLightDocumentList")) {
                return "{\"state\":1,\"data\":[{\"Name\":\"租赁合同\",\"UniqueKey\":\"k1\"},{\"Name\":\"借款协议\",\"UniqueKey\":\"k2\"}]}";
            }
            if (path.endsWith("/getLightDocumentInfo")) {
                return "{\"state\":1,\"data\":{\"Name\":\"借款协议（两方当事人适用版本）\",\"UniqueKey\":\"k2\",\"DocumentId\":7,"
                        + "\"Content\":\"<p>甲方向乙方借款</p>\",\"docs\":[{\"DocumentName\":\"借款协议\",\"DocumentType\":1,\"DownloadId\":3}]}}";
            }
            if (path.endsWith("/getDownLoadUri")) {
                // The URL is built from the server field, which is already set when any request
                // arrives, so the download goes to this mock server too.
                return "{\"state\":1,\"data\":{\"DocumentName\":\"借款协议\",\"DocumentType\":1,\"DocumentUrl\":\""
                        + server.url("/files/3") + "\",\"DownloadId\":3}}";
            }
            return path.equals("/files/3") && !fileGone ? "DOC BYTES" : null;
        });
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Only the top-most child of the decor view is checked, so a banner covered by another later
     * view counts as not shown.
     */
    private static boolean bannerShown(Activity screen) {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1) instanceof AlertPermission;
    }

    @Test
    public void documentListOpensADocumentWhoseFileDownloads() throws Exception {
        JSONObject params = new JSONObject();
        params.put("tradeId", "T1");
        ScreensRun.push(ScreensRun.home(), "/pages/lightfilelist", params);
        LightFileRouterActivity list = started(LightFileRouterActivity.class);

        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // The first request must be the list call, and it must carry the tradeId given in the push
        // params.
        assertTrue(asked.get(0).contains("/tradeapi/api/light/getLightDocumentList") && asked.get(0).contains("\"tradeId\":\"T1\""));
        // The list is laid out so that view holders exist for the row lookup below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("借款协议", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        second.performClick();

        LightFileWebActivity document = started(LightFileWebActivity.class);
        TextView title = document.findViewById(R.id.toolbar_title);
        waitFor(() -> title.getText().length() > 0);
        // The full name is cut to its first ten characters, which end at the second "人".
        assertEquals("借款协议（两方当事人", title.getText().toString());
        // The details request uses the tapped row's UniqueKey, k2.
        assertTrue(asked.get(1).contains("\"uniqueKey\":\"k2\""));
        WebView web = document.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>甲方向乙方借款</p>"));

        TextView download = document.findViewById(R.id.toolbar_right);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        DownloadDialog chooser = (DownloadDialog) ShadowDialog.getLatestDialog();
        // Pressing download with nothing chosen only shows a toast asking for a choice.
        chooser.findViewById(R.id.down_btn).performClick();
        assertEquals("请选择下载内容", ShadowToast.getTextOfLatestToast());
        // The details list a single docs entry of DocumentType 1. So the pdf row is hidden and the
        // doc row shows DocumentName plus ".doc".
        assertEquals(View.GONE, chooser.findViewById(R.id.down_pdf).getVisibility());
        assertEquals("借款协议.doc", ((TextView) chooser.findViewById(R.id.tv_doc)).getText().toString());
        chooser.findViewById(R.id.down_doc).performClick();
        chooser.findViewById(R.id.down_btn).performClick();

        // the system asks for storage under the permission banner; its answer takes the banner away
        ShadowActivity.PermissionsRequest request = shadowOf(document).getLastRequestedPermission();
        // The storage request is made under the permission banner.
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(bannerShown(document));
        // Robolectric does not deliver the result itself, so the test grants the permissions and
        // calls the callback. new int[n] is all zeros, which equals
        // PackageManager.PERMISSION_GRANTED for every permission. The one-second idle lets the
        // banner's removal run.
        shadowOf(application).grantPermissions(request.requestedPermissions);
        document.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bannerShown(document));

        // The success toast names the folder under external storage. The file keeps the chooser's
        // label as its name.
        waitFor(() -> "下载成功：/ObteVia_user/cache/".equals(ShadowToast.getTextOfLatestToast()));
        // The download-URI request carries the DocumentId 7 and DownloadId 3 from the details
        // answer.
        assertTrue(asked.get(2).contains("\"documentId\":7") && asked.get(2).contains("\"downloadId\":3"));
        File saved = new File(Environment.getExternalStorageDirectory(), "ObteVia_user/cache/借款协议.doc");
        assertEquals("DOC BYTES", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertTrue(!chooser.isShowing());

        // a failed download takes its loading tip and the chooser away too
        fileGone = true;
        download.performClick();
        DownloadDialog again = (DownloadDialog) ShadowDialog.getLatestDialog();
        again.findViewById(R.id.down_doc).performClick();
        again.findViewById(R.id.down_btn).performClick();
        // A failure shows its own toast. The latest dialog, which is the loading tip shown during
        // the download, and the chooser must both be closed.
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isShowing());
    }

    @Test
    public void servicingOrderRowKeepsEachOrdersTick() {
        List<ServicingListBean> orders = Arrays.asList(new ServicingListBean(1, 1, "婚姻", "问题", "北京", "30"),
                new ServicingListBean(2, 2, "债务", "", "上海", "50"));
        ServicingOrderAdapter adapter = new ServicingOrderAdapter(orders, application);
        // One holder is bound to position 0, then 1, then 0, as a list does when it reuses a row.
        // The tick set on order 0 must not show on order 1 and must come back on order 0, so the
        // state is kept per order, not per view.
        BaseRecyclerHolder row = adapter.onCreateViewHolder(new FrameLayout(application), 0);
        adapter.onBindViewHolder(row, 0);
        CheckBox tick = (CheckBox) row.getView(R.id.cb);
        tick.setChecked(true);
        // the row scrolls out and is bound to the other order, then back
        adapter.onBindViewHolder(row, 1);
        assertFalse(tick.isChecked());
        adapter.onBindViewHolder(row, 0);
        assertTrue(tick.isChecked());
    }
}
