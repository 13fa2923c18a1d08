/*
 * Holds one captcha result as three strings fixed by the constructor. ret gives the outcome, and
 * ticket and randstr are read back through getters.
 */
package com.torrevan.baselib.data;

/**
 * The captcha's answer. ret "0": passed, "2": closed by the user.
 */
public class RequestLimit {
    private String ret;
    private String ticket;
    private String randstr;

    public RequestLimit(String ret, String ticket, String randstr) {
        this.ret = ret;
        this.ticket = ticket;
        this.randstr = randstr;
    }

    public String getRet() {
        return ret;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }
}
