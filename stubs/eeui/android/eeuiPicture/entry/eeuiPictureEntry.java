// Stand-in for the eeui picture plugin's entry (eeui.android.eeuiPicture, not served). create()
// opens the system image picker and keeps the request; the picker's result (handed on by the Weex
// host stand-in's onActivityResult) hands the request the images picked (or none: a
// cancel), as the plugin's callback would, capped at the request's maxNum.
package eeui.android.eeuiPicture.entry;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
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
     * The picker's answer: the file paths of the picked images (one, or several as clip data).
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addPath(paths, data.getClipData().getItemAt(i).getUri());
                }
            } else {
                addPath(paths, data.getData());
            }
        }
        deliver(paths);
    }

    private static void addPath(List<String> paths, Uri uri) {
        if (uri != null && uri.getPath() != null) {
            paths.add(uri.getPath());
        }
    }

    /**
     * Answers the open request with the picked paths; null or empty answers as a cancel.
     */
    private static void deliver(List<String> paths) {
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
