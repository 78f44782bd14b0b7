package app.jaltero.framework.extend.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.jaltero.framework.activity.PageActivity;
import app.jaltero.framework.extend.bean.PageBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens page windows: each page is kept under its name while open, and a PageActivity is started
 * with that name. A page opened with no name gets one.
 */
public class eeuiPage {
    /**
     * One page per name. setPageBean with a taken name replaces the older page.
     */
    private static final Map<String, PageBean> pages = new HashMap<>();
    /**
     * It counts for the whole process, giving "NewPage-1", "NewPage-2", … and never reused.
     */
    private static int unnamed = 0;

    public static PageBean getPageBean(String pageName) {
        return pageName == null ? null : pages.get(pageName);
    }

    /** Keeps a page under its name (naming it first if it has none); a later page of that name replaces it. */
    public static void setPageBean(PageBean bean) {
        if (bean.getPageName() == null || bean.getPageName().isEmpty()) {
            bean.setPageName("NewPage-" + (++unnamed));
        }
        pages.put(bean.getPageName(), bean);
    }

    public static void removePageBean(PageBean bean) {
        // Compared by identity, so closing an older window never drops a newer page that took its
        // name.
        if (bean != null && pages.get(bean.getPageName()) == bean) {
            pages.remove(bean.getPageName());
        }
    }

    public static void openWin(Context context, PageBean bean) {
        if (context == null) {
            // With no context the application is used. This needs eeui.init to have run.
            context = eeui.getApplication();
        }
        setPageBean(bean);
        Intent intent = new Intent(context, PageActivity.class);
        intent.putExtra(PageActivity.EXTRA_PAGE_NAME, bean.getPageName());
        if (!(context instanceof Activity)) {
            // Android refuses to start an activity from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
