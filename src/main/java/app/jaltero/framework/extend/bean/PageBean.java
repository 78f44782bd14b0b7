/*
 * Carries one page from whoever opens it to the PageActivity that shows it. eeuiPage keeps it by
 * pageName, and PageActivity reads url, pageName, params, pageTitle and backgroundColor when it
 * starts, then reports its states through the callback. A field absent from parsed JSON keeps the
 * initial value written below.
 */
package app.jaltero.framework.extend.bean;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.weex.bridge.JSCallback;

/**
 * The options of one page window: the script URL and name, how it shows (title, bars, colours,
 * loading, swipe-back) and its params. Pages travel as fastjson text ("pageSetting"), so the
 * callback and the context the page lives in are left out of the JSON.
 */
public class PageBean {
    private String url;
    /**
     * Key of the page in eeuiPage's map and the name passed to renderByUrl. When empty, a route
     * page derives it from the URL: "pages/chat/index.js" gives "chat" and "pages/list.js" gives
     * "list". If that fails, setPageBean assigns "NewPage-1", "NewPage-2" and so on.
     */
    private String pageName;
    /**
     * Set as the window title only when non-null and non-empty.
     */
    private String pageTitle;
    private String pageType = "app";
    /**
     * Any JSON value. It goes to the renderer under the option "params" and, when non-null, also
     * as JSON text.
     */
    private Object params;
    private long cache;
    private boolean loading = true;
    private boolean loadingBackground;
    private boolean swipeBack = true;
    private boolean swipeFullBack;
    private boolean swipeColorBack = true;
    private String statusBarType = "normal";
    private String statusBarColor;
    private int statusBarAlpha;
    private boolean statusBarStyle;
    private String softInputMode = "auto";
    /**
     * Parsed with Color.parseColor for the page container; a value that fails to parse is ignored
     * and no background colour is set.
     */
    private String backgroundColor = "#ffffff";
    private boolean firstPage;
    /**
     * Receives {status, pageName}: "create" at the end of onCreate and "destroy" in onDestroy.
     * invokeAndKeepAlive keeps it usable for the second call.
     */
    private JSCallback callback;
    /**
     * Set to the activity before super.onCreate, so it is present when lifecycle callbacks run.
     */
    private Context context;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public long getCache() {
        return cache;
    }

    public void setCache(long cache) {
        this.cache = cache;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoadingBackground() {
        return loadingBackground;
    }

    public void setLoadingBackground(boolean loadingBackground) {
        this.loadingBackground = loadingBackground;
    }

    public boolean getSwipeBack() {
        return swipeBack;
    }

    public void setSwipeBack(boolean swipeBack) {
        this.swipeBack = swipeBack;
    }

    public boolean getSwipeFullBack() {
        return swipeFullBack;
    }

    public void setSwipeFullBack(boolean swipeFullBack) {
        this.swipeFullBack = swipeFullBack;
    }

    public boolean getSwipeColorBack() {
        return swipeColorBack;
    }

    public void setSwipeColorBack(boolean swipeColorBack) {
        this.swipeColorBack = swipeColorBack;
    }

    public String getStatusBarType() {
        return statusBarType;
    }

    public void setStatusBarType(String statusBarType) {
        this.statusBarType = statusBarType;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getStatusBarAlpha() {
        return statusBarAlpha;
    }

    public void setStatusBarAlpha(int statusBarAlpha) {
        this.statusBarAlpha = statusBarAlpha;
    }

    public boolean isStatusBarStyle() {
        return statusBarStyle;
    }

    public void setStatusBarStyle(boolean statusBarStyle) {
        this.statusBarStyle = statusBarStyle;
    }

    public String getSoftInputMode() {
        return softInputMode;
    }

    public void setSoftInputMode(String softInputMode) {
        this.softInputMode = softInputMode;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    /**
     * Kept out of JSON in both directions, so parsed options cannot supply a callback; openPage
     * attaches it after parsing.
     */
    @JSONField(serialize = false, deserialize = false)
    public JSCallback getCallback() {
        return callback;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setCallback(JSCallback callback) {
        this.callback = callback;
    }

    @JSONField(serialize = false, deserialize = false)
    public Context getContext() {
        return context;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setContext(Context context) {
        this.context = context;
    }
}
