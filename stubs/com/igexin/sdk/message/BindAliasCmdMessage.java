// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the result of a bind-alias command;
// code "0" is success.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10010;
    private final String code;

    public BindAliasCmdMessage(String code) {
        super(ACTION);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
