// Stand-in for the (unserved) IM client SDK: a small in-memory working replacement.
package cn.wildfirechat.client;

/** Connection states reported by ChatManager.getConnectionStatus and its listeners. */
public interface ConnectionStatus {
    int ConnectionStatusSecretKeyMismatch = -6;
    int ConnectionStatusTokenIncorrect = -5;
    int ConnectionStatusServerDown = -4;
    int ConnectionStatusRejected = -3;
    int ConnectionStatusLogout = -2;
    int ConnectionStatusUnconnected = -1;
    int ConnectionStatusConnecting = 0;
    int ConnectionStatusConnected = 1;
    int ConnectionStatusReceiveing = 2;
}
