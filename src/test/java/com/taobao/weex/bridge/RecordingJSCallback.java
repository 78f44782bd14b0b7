// Test helper: the script side of a JSCallback. A test hands it to a module method in place of a page's
// function; it keeps every answer in order, as the page would receive them. Answers may come from
// OkHttp's threads: next() waits for them.
package com.taobao.weex.bridge;

import com.alibaba.fastjson.JSONObject;
import com.obtevia.user.ScreensRun;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordingJSCallback implements JSCallback {
    /**
     * Answers arrive on OkHttp's threads while next() reads on the test thread, so the list is
     * copy-on-write.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    private int read;

    @Override
    public void invoke(Object data) {
        answers.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        answers.add(data);
    }

    public Object last() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    /** The first answer not read yet by next(), waiting for it. */
    public JSONObject next() {
        ScreensRun.waitFor(() -> answers.size() > read);
        // An answer that is not a JSONObject throws ClassCastException here. last() returns any
        // type and ignores what next() has already read.
        return (JSONObject) answers.get(read++);
    }
}
