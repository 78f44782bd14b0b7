// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the result of a command the app sent
// (action 10010 bind alias, 10011 unbind alias).
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
