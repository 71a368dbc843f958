/*
 * Serves questionnaire definitions by id from a process-wide instance, caching each one's JSON
 * text in the quest map. Both lookup methods check the cache first, fall back to findJson2Service
 * on a miss, and store only non-empty results. findQuestionnaireMoblieModel also parses that JSON
 * into a new QuestionMobileModel on every call, so callers never share a model object.
 */
package com.solnonix.zrwjkdoctor.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.solnonix.zrwjkdoctor.model.QuestionMobileModel;

import java.util.HashMap;
import java.util.Map;

public class QuestionnaireService {
    /**
     * Built eagerly when the class loads; createInstance just returns it, so its lock plays no
     * part in creating the instance.
     */
    static public QuestionnaireService service = new QuestionnaireService();

    private QuestionnaireService() {
    }

    static public synchronized QuestionnaireService createInstance() {
        return service;
    }

    /**
     * Id to raw questionnaire JSON; filled by the lookups below or replaced wholesale through
     * setQuest.
     */
    private Map<String, String> quest = new HashMap<String, String>();

    public QuestionMobileModel findQuestionnaireMoblieModel(String id) {
        // A null or empty id returns null without reading the cache or the service.
        if (id == null || id.length() <= 0)
            return null;
        String jsonstr = quest.get(id);
        if (jsonstr != null) {
            return createQuestion(jsonstr);
        }

        String jst = findJson2Service(id);
        // Null or empty results are not cached, so the same id is requested again on the next
        // call.
        if (jst != null && jst.length() > 0) {
            quest.put(id, jst);
            return createQuestion(jst);
        }
        return null;
    }
    
    public String findJsonStringModel(String id) {
        if (id == null || id.length() <= 0)
            return null;
        
        String jst = quest.get(id);
        if (jst != null) {
            return jst;
        }
        
        jst = findJson2Service(id);
        if (jst != null && jst.length() > 0) {
            quest.put(id, jst);
            return jst;
        }
        return null;
    }
    

    /**
     * Expects text whose root is a JSON object; getAsJsonObject throws for any other root.
     */
    protected QuestionMobileModel createQuestion(String jst) {
        JsonParser parser = new JsonParser();
        JsonElement jem = parser.parse(jst);
        return new QuestionMobileModel(jem.getAsJsonObject());
    }

    /**
     * 
     * @功能描述：子类需要重写此方法，当前类没有实现服务器端的请求
     * 
     * @param id
     * @return
     */
    public String findJson2Service(String id) {
        return null;
    }

    public Map<String, String> getQuest() {
        return quest;
    }

    /**
     * Replaces the whole cache, so entries gathered before are no longer seen by this instance.
     */
    public void setQuest(Map<String, String> quest) {
        this.quest = quest;
    }

}
