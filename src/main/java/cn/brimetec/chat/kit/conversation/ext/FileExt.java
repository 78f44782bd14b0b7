/*
 * Lets the user pick any openable file from the system picker and sends it into the conversation,
 * with the message type chosen from the file's extension. Images are sent with a generated
 * thumbnail, common video formats as video, and anything else as a plain file. pickFile() starts
 * the picker. onActivityResult() receives the chosen Uri, resolves it to a path and closes the
 * panel after sending.
 */
package cn.brimetec.chat.kit.conversation.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.brimetec.chat.kit.annotation.ExtContextMenuItem;
import cn.brimetec.chat.kit.conversation.ext.core.ConversationExt;
import cn.brimetec.chat.kit.third.utils.ImageUtils;
import cn.brimetec.chat.kit.utils.FileUtils;
import cn.wildfirechat.model.Conversation;

import com.obtevia.user.R;

import java.io.File;
import java.util.Locale;

public class FileExt extends ConversationExt {
    @Override
    public String title(Context context) {
        return "文件";
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public int iconResId() {
        return R.mipmap.ic_func_file;
    }

    @ExtContextMenuItem(title = "文件")
    public void pickFile(View containerView, Conversation conversation) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT); // 任意类型文件
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled picker returns without a toast and without
        // closing the panel.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // The Uri is turned into a filesystem path. An empty result stops here with a toast,
            // because both File and the suffix need a real path.
            String path = FileUtils.getPath(activity, uri);
            if (TextUtils.isEmpty(path)) {
                Toast.makeText(activity, "选择文件错误", Toast.LENGTH_SHORT).show();
                return;
            }

            // lastIndexOf searches the whole path, not just the file name, so "/a.b/file" yields
            // ".b/file" and falls to the plain-file case.
            int dotIndex = path.lastIndexOf(".");
            // The suffix keeps the dot and is lower-cased: "a.JPG" gives ".jpg" and goes as an
            // image; a path with no dot gives "".
            String suffix = dotIndex >= 0 ? path.substring(dotIndex).toLowerCase(Locale.ROOT) : "";
            File file = new File(path);
            switch (suffix) {
                case ".jpg":
                case ".png":
                case ".gif":
                case ".jpeg":
                    // Images get a thumbnail file built from the same path, sent together with the
                    // original file.
                    File thumbFile = ImageUtils.genThumbImgFile(path);
                    messageViewModel.sendImgMsg(conversation, thumbFile, file);
                    break;
                case ".mp4":
                case ".avi":
                case ".mpeg":
                case ".mpe":
                case ".3gp":
                case ".mpg":
                    // 视频
                    messageViewModel.sendVideoMsg(conversation, file);
                    break;
                default:
                    messageViewModel.sendFileMsg(conversation, file);
            }
            extension.closeExtension();
        }
    }
}
