// Stand-in for the aggregator SDK (com.ly.sdk, not served): a real-name check result.
package com.ly.sdk.verify;

public class LRealNameInfo {
    private final boolean realName;
    private final int age;

    public LRealNameInfo(boolean realName, int age) {
        this.realName = realName;
        this.age = age;
    }

    public boolean isRealName() { return realName; }

    public int getAge() { return age; }
}
