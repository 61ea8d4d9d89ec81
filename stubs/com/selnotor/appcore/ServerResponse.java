/* Stand-in for the ad network client's response: the body the server answered. */
package com.selnotor.appcore;

public class ServerResponse {
    private byte[] body;

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
