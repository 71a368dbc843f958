/*
 * Flat holder of three ids, for an acupoint, an operation and a skill, with no logic. Unlike
 * CaozuoModel it keeps a single skill id rather than a list; LiuPaiTiJiaoModel carries a list of
 * these.
 */
package com.solnonix.zrwjkdoctor.model;

public class CaozuoTijiaoModel {

    String acupointId;
    String oprationId;
    String skillId;

    public String getAcupointId() {
        return acupointId;
    }

    public void setAcupointId(String acupointId) {
        this.acupointId = acupointId;
    }

    public String getOprationId() {
        return oprationId;
    }

    public void setOprationId(String oprationId) {
        this.oprationId = oprationId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }
}
