/*
 * Holds a set of account and age-related values as a mutable bean. Each private field is read
 * through a getter and written through a matching setter, with no checks, conversions or links
 * between fields. Nothing in the class keeps the fields consistent with each other, so adult and
 * ageType, for example, may disagree unless whoever fills the bean sets both.
 */
package com.torrevan.plugin.antiaddiction.bean;

public class InitBean {
    /**
     * Primitive, so it reads false until setAdult is called; its getter is named isAdult rather
     * than getAdult.
     */
    private boolean adult;
    private int ageType;
    /**
     * Boxed, unlike ageType and productUserId, so it stays null when never set, and unboxing
     * getAntiAddictSource into an int would then throw NullPointerException.
     */
    private Integer antiAddictSource;
    private String antiAddictState;
    private String idCard;
    private String idCardType;
    private String name;
    /**
     * Also boxed and null by default, which lets a caller tell a value that was never set apart
     * from false.
     */
    private Boolean parentSetAdult;
    private String realNameId;
    private String realNameStatus;
    private String birthday;
    private int productUserId;

    public int getAgeType() {
        return ageType;
    }

    public Integer getAntiAddictSource() {
        return antiAddictSource;
    }

    public String getAntiAddictState() {
        return antiAddictState;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdCardType() {
        return idCardType;
    }

    public String getName() {
        return name;
    }

    public Boolean getParentSetAdult() {
        return parentSetAdult;
    }

    public int getProductUserId() {
        return productUserId;
    }

    public String getRealNameId() {
        return realNameId;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean isAdult) {
        this.adult = isAdult;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public void setAntiAddictSource(Integer antiAddictSource) {
        this.antiAddictSource = antiAddictSource;
    }

    public void setAntiAddictState(String antiAddictState) {
        this.antiAddictState = antiAddictState;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentSetAdult(Boolean parentSetAdult) {
        this.parentSetAdult = parentSetAdult;
    }

    public void setProductUserId(int productUserId) {
        this.productUserId = productUserId;
    }

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
