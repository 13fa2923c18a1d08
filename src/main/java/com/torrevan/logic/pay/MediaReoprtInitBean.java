/*
 * Holds a report flag and an integer money amount with plain getters and setters, and toString
 * prints both fields.
 */
package com.torrevan.logic.pay;

public class MediaReoprtInitBean {
    public boolean report;
    public int money;

    public int getMoney() {
        return this.money;
    }

    public boolean isReport() {
        return this.report;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public String toString() {
        return "MediaReoprtInitBean{report=" + this.report + ", money=" + this.money + '}';
    }
}
