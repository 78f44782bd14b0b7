// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.remote;

/** Told when the client's IM service becomes usable (after ChatManager.init). */
public interface IMServiceStatusListener {
    void onServiceConnected();
}
