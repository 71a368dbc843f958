/*
 * Serializable holder for one prescription record made entirely of strings. It is filled once
 * through the ten-argument constructor and then read or changed through getters and setters.
 * Nothing is validated, so nulls and empty strings pass through unchanged.
 */
package com.solnonix.zrwjkdoctor.model;

import java.io.Serializable;

public class FangziModel implements Serializable {
    /**
     * Fixed at 1 so Java serialization treats instances written by builds with compatible fields
     * as the same class.
     */
    private static final long serialVersionUID = 1L;
    private String ageId; //年龄段id
    private String prescriptionId; //方子id
    private String dataName;//穴位名
    private String type;//方子类型
    private String liupaiName; //流派名
    private String beizhuStr;//备注
    private String fangziName; //方子名
    private String nickname; // 方子所属医生
    private String beizhuday; // 针几日
    private String beizhutimeperday; // 每次针几个时辰


    /**
     * The only constructor, so every instance needs all ten values. Parameter order differs from
     * field order: fangziName comes fourth, between dataName and type. Because every parameter is
     * a String, a swapped argument still compiles.
     */
    public FangziModel(String ageId, String prescriptionId, String dataName, String fangziName, String type, String liupaiName, String beizhuStr, String nickname, String beizhuday, String beizhutimeperday) {
        this.ageId = ageId;
        this.prescriptionId = prescriptionId;
        this.dataName = dataName;
        this.fangziName = fangziName;
        this.type = type;
        this.liupaiName = liupaiName;
        this.beizhuStr = beizhuStr;
        this.nickname = nickname;
        this.beizhuday = beizhuday;
        this.beizhutimeperday = beizhutimeperday;
    }

    public String getFangziName() {
        return fangziName;
    }

    public void setFangziName(String fangziName) {
        this.fangziName = fangziName;
    }

    public String getAgeId() {
        return ageId;
    }

    public void setAgeId(String ageId) {
        this.ageId = ageId;
    }

    public String getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(String prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLiupaiName() {
        return liupaiName;
    }

    public void setLiupaiName(String liupaiName) {
        this.liupaiName = liupaiName;
    }

    public String getBeizhuStr() {
        return beizhuStr;
    }

    public void setBeizhuStr(String beizhuStr) {
        this.beizhuStr = beizhuStr;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBeizhuday() {
        return beizhuday;
    }

    public void setBeizhuday(String beizhuday) {
        this.beizhuday = beizhuday;
    }

    public String getBeizhutimeperday() {
        return beizhutimeperday;
    }

    public void setBeizhutimeperday(String beizhutimeperday) {
        this.beizhutimeperday = beizhutimeperday;
    }
}
