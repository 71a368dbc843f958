/*
 * Holds one respondent's questionnaire answers: profile strings plus an answer map from a parent
 * sortid to the items chosen under it. The JSON constructor fills the profile fields from matching
 * keys and the answer map through Gson. To record input from the screen, addViewmapItem must first
 * link each view id to its item. answerItem then looks the item up, derives the parent key with
 * QuestionTools.parseFathSortid, and adds, updates or removes the matching entry in that parent's
 * list.
 */
package com.solnonix.zrwjkdoctor.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solnonix.zrwjkdoctor.utils.QuestionTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionnaireMoblieAnswerModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Values for answerItem's type argument; any other value matches neither case and leaves the
     * answers unchanged.
     */
    public static final int type_checked = 1;
    public static final int type_unchecked = 2;

    private String name;

    private String accountid;

    private String sex;

    private String age;

    private String id;

    private String answername;

    private String symptom;

    /**
     * Keys are parent sortids, so items "3_1" and "3_2" are both listed under "3"; it starts empty
     * so answerItem can write without a JSON answer.
     */
    private Map<String, List<QuestionItemValueMobileModel>> answer = new HashMap<String, List<QuestionItemValueMobileModel>>();

    /**
     * View id to item template; only items entered here can be checked or unchecked by answerItem.
     */
    private Map<String, QuestionItemValueMobileModel> viewmap = new HashMap<String, QuestionItemValueMobileModel>();

    public QuestionnaireMoblieAnswerModel() {
    }

    /**
     * Each string field is set only when its key is present, so missing keys leave it null.
     */
    public QuestionnaireMoblieAnswerModel(JsonObject json) {
        JsonElement jid = json.get("name");
        if (jid != null) {
            name = jid.getAsString();
        }

        jid = json.get("accountid");
        if (jid != null) {
            accountid = jid.getAsString();
        }

        jid = json.get("sex");
        if (jid != null) {
            sex = jid.getAsString();
        }

        jid = json.get("age");
        if (jid != null) {
            age = jid.getAsString();
        }

        jid = json.get("id");
        if (jid != null) {
            id = jid.getAsString();
        }

        jid = json.get("answername");
        if (jid != null) {
            answername = jid.getAsString();
        }

        jid = json.get("symptom");
        if (jid != null) {
            symptom = jid.getAsString();
        }

        jid = json.get("answer");
        if (jid != null) {
            // A present answer value replaces the empty default map with the one Gson parses.
            answer = new Gson().fromJson(jid,
                    new TypeToken<Map<String, List<QuestionItemValueMobileModel>>>() {
                    }.getType());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAnswername() {
        return answername;
    }

    public void setAnswername(String answername) {
        this.answername = answername;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public Map<String, List<QuestionItemValueMobileModel>> getAnswer() {
        return answer;
    }

    public void setAnswer(Map<String, List<QuestionItemValueMobileModel>> answer) {
        this.answer = answer;
    }

    /**
     * Returns null when sortid is null, when the map is null, or when nothing is recorded under
     * that parent key.
     */
    public List<QuestionItemValueMobileModel> answerBySortid(String sortid) {
        if (answer != null && sortid != null)
            return answer.get(sortid);
        return null;
    }

    public void addViewmapItem(String id, QuestionItemValueMobileModel item) {
        viewmap.put(id, item);
    }

    /**
     * Throws when id was never passed to addViewmapItem, so the view-to-item mapping must be built
     * before any answer.
     */
    public void answerItem(String id, int type, Object value) throws Exception {
        QuestionItemValueMobileModel item = viewmap.get(id);
        if (item == null)
            throw new Exception("请先完善视图与答题的关系");

        // Item sortid "3_2" gives parent "3"; a sortid without an underscore gives a null key,
        // which the HashMap accepts.
        String parentsortid = QuestionTools.parseFathSortid(item.getSortid());
        switch (type) {
            case type_checked:

                List<QuestionItemValueMobileModel> lst = answer.get(parentsortid);
                if (lst == null)
                    lst = new ArrayList<QuestionItemValueMobileModel>();

                // An entry already present with the same sortid is updated in place rather than
                // added a second time.
                boolean isadd = true;
                for (QuestionItemValueMobileModel m : lst) {
                    if (m.getSortid().equals(item.getSortid())) {
                        // A non-null value overwrites the written text with value.toString() and
                        // marks the entry selected "1"; a null value leaves the existing entry as
                        // it was.
                        if (value != null) {
                            m.setOwnwrite(value.toString());
                            m.setSelecked("1");
                        }
                        isadd = false;
                        break;
                    }
                }

                if (isadd) {
                    QuestionItemValueMobileModel temp = new QuestionItemValueMobileModel();
                    temp.setId(item.getId());
                    temp.setName(item.getName());
                    // A new entry takes its written text from the view item, not from value, and
                    // is marked selected "1".
                    temp.setOwnwrite(item.getOwnwrite());
                    temp.setSelecked("1");
                    temp.setSortid(item.getSortid());
                    lst.add(temp);
                }

                // Putting the list back is what stores a newly created list; for an existing list
                // it re-puts the same object.
                answer.put(parentsortid, lst);
                break;

            case type_unchecked:

                List<QuestionItemValueMobileModel> unlst = answer.get(parentsortid);
                // Nothing recorded under the parent leaves nothing to remove.
                if (unlst == null)
                    unlst = new ArrayList<QuestionItemValueMobileModel>();
                // Removes from the stored list in place, so no put is needed afterwards.
                for (QuestionItemValueMobileModel m : unlst) {
                    if (m.getSortid().equals(item.getSortid())) {
                        // Breaking right after remove stops the for-each loop before it advances
                        // over the changed list, which could otherwise throw
                        // ConcurrentModificationException.
                        unlst.remove(m);
                        break;
                    }
                }

                break;
        }
    }

}
