// Stand-in for the Getui push SDK (com.igexin.sdk, not served): the result of an unbind-alias command;
// code "0" is success.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    public static final int ACTION = 10011;
    private final String code;

    public UnBindAliasCmdMessage(String code) {
        super(ACTION);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
