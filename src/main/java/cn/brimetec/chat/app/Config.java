package cn.brimetec.chat.app;

import android.os.Environment;

/**
 * Settings of the chat kit: the IM server and the folders where chat media are kept. Everything
 * the chat saves lives under IM_CACHE, so clearing that folder clears the chat's files.
 */
public class Config {
    /** Host of the IM server; a placeholder that a run or test points elsewhere. */
    public static String IM_SERVER_HOST = "im.example";

    /**
     * Read once, when the class loads. The folders below are fixed then, so changing IM_CACHE
     * later does not move them.
     */
    public static String IM_CACHE = Environment.getExternalStorageDirectory().getPath() + "/obtevia/im";

    public static String VIDEO_SAVE_DIR = IM_CACHE + "/video";
    public static String AUDIO_SAVE_DIR = IM_CACHE + "/audio";
    public static String FILE_SAVE_DIR = IM_CACHE + "/file";
    public static String PHOTO_SAVE_DIR = IM_CACHE + "/photo";
}
