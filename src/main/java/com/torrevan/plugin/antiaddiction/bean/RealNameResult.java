/*
 * Holds three values, an int age, a String id and an int status, behind plain accessors; the ints
 * read 0 and the id null until set, and nothing checks their ranges.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class RealNameResult {
    private int age;
    private String realNameId;
    private int realNameStatus;

    public int getAge() {
        return this.age;
    }

    public String getRealNameId() {
        return this.realNameId;
    }

    public int getRealNameStatus() {
        return this.realNameStatus;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
