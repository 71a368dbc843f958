/*
 * Plain data holder of nine string fields, four id and name pairs plus a type, each read and
 * written through a getter and setter that does no checking or conversion. No constructor sets
 * anything, so every field starts null.
 */
package com.solnonix.zrwjkdoctor.model;

public class ShoufaModel {

    /**
     * The fields have package access, so classes in this package can set them directly without the
     * setters; type is a free string with no fixed set of values here.
     */
    String oprationName;


    String oprationId;

    String type;

    String genreName;

    String genreId;

    String skillId;

    String skillName;

    String acupointId;

    String acupointName;

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAcupointName() {
        return acupointName;
    }

    public void setAcupointName(String acupointName) {
        this.acupointName = acupointName;
    }

    public String getOprationName() {
        return oprationName;
    }

    public void setOprationName(String oprationName) {
        this.oprationName = oprationName;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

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
