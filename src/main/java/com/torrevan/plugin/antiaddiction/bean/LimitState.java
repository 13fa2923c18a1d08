/*
 * Pairs a nullable Integer source with a String state, both null until their setters run; the
 * class only stores and returns them, with no checks.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class LimitState {
    private Integer antiAddictSource;
    private String antiAddictState;

    public Integer getAntiAddictSource() {
        return this.antiAddictSource;
    }

    public String getAntiAddictState() {
        return this.antiAddictState;
    }

    public void setAntiAddictSource(Integer antiAddictSource) {
        this.antiAddictSource = antiAddictSource;
    }

    public void setAntiAddictState(String antiAddictState) {
        this.antiAddictState = antiAddictState;
    }
}
