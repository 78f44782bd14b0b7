// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.remote;

public interface OnConnectionStatusChangeListener {
    /** status is one of cn.wildfirechat.client.ConnectionStatus. */
    void onConnectionStatusChange(int status);
}
