/*
 * Holds a user's real-name record: identity fields, birthday, anti-addiction state and adult
 * flags, each as a plain property. It also works out an age in whole years from the stored
 * birthday. The adult flag is stored as given and is never set from the computed age.
 */
package com.torrevan.logic.login.bean;

import java.util.Calendar;
import java.util.Date;

public class RealNameInfo {
    private boolean adult;
    private Integer antiAddictSource;
    private String antiAddictState;
    private String birthday;
    private String idCard;
    private String idCardType;
    private String name;
    private Boolean parentSetAdult;
    private String realNameId;
    private String realNameStatus;
    /**
     * Returns 0 for a birthday that is null, not numeric or in the future, so 0 cannot tell an
     * infant from bad data.
     */
    public int getAge() {
        int age = 0;
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            //传入的时间
            Calendar born = Calendar.getInstance();
            // The birthday string must hold epoch milliseconds. Anything Long.parseLong rejects
            // throws and falls into the catch below.
            born.setTimeInMillis(Long.parseLong(birthday));
        
            //如果传入的时间，在当前时间的后面，返回0岁
            if (born.after(cal)) {
                return 0;
            }
            // Starts from the plain year difference and then corrects it for a birthday not yet
            // reached this year.
            age = cal.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            // month and day as MMDD, so a birthday still ahead this year takes one year off
            int monthNow = cal.get(Calendar.MONTH) * 100 + cal.get(Calendar.DAY_OF_MONTH);
            // The month is zero-based and the day is at most 31, so month*100+day keeps calendar
            // order. For example, now = 2*100+10 = 210 and birth = 5*100+15 = 515. Since 210 <
            // 515, a year difference of 24 drops to 23.
            int monthBirth = born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH);
        
            if (monthNow < monthBirth) {
                age--;
            }
        
        } catch (Exception e) { //异常时返回0
            // Any parse or calendar failure gives 0 rather than passing the exception to the
            // caller.
            return 0;
        }
        return age;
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

    public String getRealNameId() {
        return realNameId;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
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

    public void setRealNameId(String realNameId) {
        this.realNameId = realNameId;
    }

    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }
}
