// Stand-in for the Weex SDK (not served): the script side of a JSCallback. The host stand-in hands it
// to a module method in place of a page's function and keeps every answer in order, as the page
// would receive them.
package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.List;

public class RecordingJSCallback implements JSCallback {
    public final List<Object> answers = new ArrayList<>();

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
}
