// Stand-in for the Getui push SDK (com.igexin.sdk, not served): a pass-through message as the push
// channel hands it to the app's GTIntentService.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
