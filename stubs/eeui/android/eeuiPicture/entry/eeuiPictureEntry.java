// Stand-in for the eeui picture plugin's entry (eeui.android.eeuiPicture, not served). create()
// opens the system image picker and keeps the request; deliver() hands the request the images a
// run picked (or none: a cancel), as the plugin's callback would, capped at the request's maxNum.
package eeui.android.eeuiPicture.entry;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.List;

public class eeuiPictureEntry {
    public static final int REQUEST_CODE = 0x7001;
    private static JSCallback pending;
    private static int pendingMaxNum;

    public void create(Activity activity, String options, JSCallback callback) {
        JSONObject json = JSONObject.parseObject(options);
        pendingMaxNum = json != null && json.containsKey("maxNum") ? json.getIntValue("maxNum") : 1;
        pending = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, pendingMaxNum > 1);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Answers the open request with the picked paths; null or empty answers as a cancel.
     */
    public static void deliver(List<String> paths) {
        JSCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        if (paths == null || paths.isEmpty()) {
            result.put("status", "error");
        } else {
            JSONArray lists = new JSONArray();
            for (int i = 0; i < paths.size() && i < pendingMaxNum; i++) {
                JSONObject item = new JSONObject();
                item.put("path", paths.get(i));
                lists.add(item);
            }
            result.put("status", "success");
            result.put("lists", lists);
        }
        callback.invokeAndKeepAlive(result);
    }
}
