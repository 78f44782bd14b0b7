package app.jaltero.framework.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.jaltero.framework.extend.bean.PageBean;
import app.jaltero.framework.extend.module.eeuiBase;
import app.jaltero.framework.extend.module.eeuiPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The window of one script page. It finds its page: by the name eeuiPage.openWin gave it, from the
 * route's "params" ({url, params, pageSetting}) when opened as /pages/weex, or else the home page of
 * the app config. It hands the page's URL to the Weex host, whose instance is the bridge the page's
 * module calls go through, and tells the page's callback its states ("create", "destroy").
 */
public class PageActivity extends FragmentActivity {
    /**
     * The key eeuiPage.openWin puts the page name under. resolvePage tries it before the route
     * params.
     */
    public static final String EXTRA_PAGE_NAME = "pageName";
    public static final String EXTRA_ROUTE_PARAMS = "params";

    private PageBean mPageInfo;
    private WXSDKInstance mWXSDKInstance;
    private final List<String> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is known before the lifecycle callbacks of onCreate run: the app reads it there.
        mPageInfo = resolvePage(getIntent());
        // The bean's context is this window, set before anything in onCreate can read the page.
        mPageInfo.setContext(this);
        super.onCreate(savedInstanceState);
        if (mPageInfo.getPageTitle() != null && !mPageInfo.getPageTitle().isEmpty()) {
            setTitle(mPageInfo.getPageTitle());
        }

        FrameLayout container = new FrameLayout(this);
        // Color.parseColor throws on null or text it can't read. The container then keeps no
        // background colour rather than failing the page.
        try {
            container.setBackgroundColor(Color.parseColor(mPageInfo.getBackgroundColor()));
        } catch (RuntimeException ignored) {
        }
        TextView label = new TextView(this);
        label.setText(mPageInfo.getPageName() + "\n" + mPageInfo.getUrl());
        container.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(container);

        mWXSDKInstance = new WXSDKInstance(this);
        Map<String, Object> options = new HashMap<>();
        // The params go in twice: as an option object, and below as JSON text. With no params the
        // text is null.
        options.put("params", mPageInfo.getParams());
        mWXSDKInstance.renderByUrl(mPageInfo.getPageName(), mPageInfo.getUrl(), options,
                mPageInfo.getParams() == null ? null : JSON.toJSONString(mPageInfo.getParams()));
        // "create" is sent after the render has been asked for, so the page's name is final by
        // then.
        answer("create");
    }

    /**
     * Three sources, in order: a page opened by name, a /pages/weex route, else the home page.
     * Only the last two are registered here. A page found by name is already registered by
     * openWin.
     */
    private PageBean resolvePage(Intent intent) {
        PageBean bean = eeuiPage.getPageBean(intent.getStringExtra(EXTRA_PAGE_NAME));
        if (bean != null) {
            return bean;
        }
        Serializable route = intent.getSerializableExtra(EXTRA_ROUTE_PARAMS);
        if (route instanceof Map) {
            bean = fromRoute((Map<?, ?>) route);
        } else {
            bean = new PageBean();
            // getHomeUrl calls its listener before it returns, so the URL is set by the next line.
            eeuiBase.config.getHomeUrl(bean::setUrl);
            bean.setPageName(eeuiBase.config.getHomeParams("pageName", "firstPage"));
            bean.setFirstPage(true);
        }
        eeuiPage.setPageBean(bean);
        return bean;
    }

    /** The /pages/weex route's params: the script url, the page's params and its settings as JSON text. */
    private static PageBean fromRoute(Map<?, ?> route) {
        Object setting = route.get("pageSetting");
        PageBean bean = null;
        if (setting instanceof String && !((String) setting).isEmpty()) {
            // Unset fields keep PageBean's defaults. If the text parses to null, an empty bean is
            // used below.
            bean = JSON.parseObject((String) setting, PageBean.class);
        }
        if (bean == null) {
            bean = new PageBean();
        }
        String url = route.get("url") == null ? null : String.valueOf(route.get("url"));
        // The route's url always wins over one in pageSetting, even when it is absent (null).
        bean.setUrl(url);
        // Params from pageSetting stay unless the route brings its own.
        if (route.get("params") != null) {
            bean.setParams(route.get("params"));
        }
        if ((bean.getPageName() == null || bean.getPageName().isEmpty()) && url != null) {
            // The name comes from the last path part. "pages/home/index.js" gives "index", then
            // "home". "pages/chat.js" gives "chat". Every ".js" in the part is removed.
            String[] parts = url.split("/");
            String name = parts[parts.length - 1].replace(".js", "");
            if ("index".equals(name) && parts.length > 1) {
                name = parts[parts.length - 2];
            }
            bean.setPageName(name);
        }
        return bean;
    }

    private void answer(String status) {
        // invokeAndKeepAlive leaves the callback usable, so "destroy" can follow "create".
        JSCallback callback = mPageInfo.getCallback();
        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("status", status);
            data.put("pageName", mPageInfo.getPageName());
            callback.invokeAndKeepAlive(data);
        }
    }

    public PageBean getPageInfo() {
        return mPageInfo;
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    /** A message sent to the open pages (eeui.postMessage); the page's script would get it as an event. */
    public void onMessage(String json) {
        messages.add(json);
    }

    /**
     * This is the live list, not a copy. Messages stay in the order they arrived.
     */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The instance exists only once onCreate has reached its creation.
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // "destroy" is sent while the page is still registered. removePageBean drops only this
        // very bean, so a newer page of the same name stays.
        answer("destroy");
        eeuiPage.removePageBean(mPageInfo);
        super.onDestroy();
    }
}
