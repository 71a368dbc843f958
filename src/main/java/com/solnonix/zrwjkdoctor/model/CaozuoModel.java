/*
 * Plain data holder pairing an operation id and name with an acupoint id and name, plus a list of
 * ShoufaModel entries. It has no logic; values only pass through getters and setters. LiuPaiModel
 * carries a list of these.
 */
package com.solnonix.zrwjkdoctor.model;

import java.util.List;

public class CaozuoModel {

    String oprationId;
    String name;
    String acupointName;
    String acupointId;

    /**
     * Null until setDataSkill is called; the list reference is stored as given.
     */
    private List<ShoufaModel> dataSkill;

    public String getOprationId() {
        return oprationId;
    }

    public void setOprationId(String oprationId) {
        this.oprationId = oprationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAcupointName() {
        return acupointName;
    }

    public void setAcupointName(String acupointName) {
        this.acupointName = acupointName;
    }

    public String getAcupointId() {
        return acupointId;
    }

    public void setAcupointId(String acupointId) {
        this.acupointId = acupointId;
    }

    public List<ShoufaModel> getDataSkill() {
        return dataSkill;
    }

    public void setDataSkill(List<ShoufaModel> dataSkill) {
        this.dataSkill = dataSkill;
    }
}
