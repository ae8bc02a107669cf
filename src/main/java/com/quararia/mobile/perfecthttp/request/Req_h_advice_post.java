/*
 * Carries an advice post made of username, terminalNum and free-text content; nothing here limits
 * the length of content or rejects empty text.
 */
package com.quararia.mobile.perfecthttp.request;

public class Req_h_advice_post {
    private String username;
    private String terminalNum;
    private String content;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setTerminalNum(String terminalNum) {
        this.terminalNum = terminalNum;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
