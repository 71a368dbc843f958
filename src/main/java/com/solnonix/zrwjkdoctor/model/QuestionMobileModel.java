/*
 * Serializable questionnaire built from Gson JSON. paraseJson copies id, questionnaireName and
 * type and turns each element of the question array into a QuestionItemMobileModel. createSortid
 * then numbers this questionnaire and passes its sortid down to each item with the item's index.
 * statisticsTotalQuest counts the items and collects their sortids into a caller's set, so
 * createSortid should run first if the collected ids are to reflect that numbering.
 */
package com.solnonix.zrwjkdoctor.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnonix.zrwjkdoctor.utils.QuestionTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class QuestionMobileModel implements Serializable {

	private static final long serialVersionUID = 1L;
	// sortid
	private String sortid;
	// 编号
	private String id;
	// 名称
	private String questionnaireName;
	// 类型
	private String type;
	// 题目明细
	private List<QuestionItemMobileModel> question;

	private String selecked;

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public QuestionMobileModel() {
	}

	public QuestionMobileModel(JsonObject json) {
		paraseJson(json);
	}

	/**
	 * Protected so subclasses can reuse the parsing. selecked and sortid are not read from JSON. A
	 * missing or non-array question key returns early and leaves question null. Every array
	 * element must be an object, or getAsJsonObject throws IllegalStateException.
	 */
	protected void paraseJson(JsonObject json) {
		JsonElement jid = json.get("id");
		if (jid != null) {
			this.id = jid.getAsString();
		}
		jid = json.get("questionnaireName");
		if (jid != null) {
			this.questionnaireName = jid.getAsString();
		}
		jid = json.get("type");
		if (jid != null) {
			this.type = jid.getAsString();
		}
		jid = json.get("question");
		if (jid == null || !jid.isJsonArray()) {
			return;
		}
		JsonArray jsonArray = jid.getAsJsonArray();
		// Presized to the array length, since exactly one item is added per element.
		question = new ArrayList<QuestionItemMobileModel>(jsonArray.size());
		for (int i = 0; i < jsonArray.size(); i++) {
			question.add(new QuestionItemMobileModel(jsonArray.get(i).getAsJsonObject()));
		}
	}

	/**
	 * Items are numbered by list position. With three items, they receive createSortid(sortid, 0),
	 * (sortid, 1) and (sortid, 2) in that order. A null or empty question list numbers only the
	 * questionnaire itself.
	 */
	public void createSortid(String paraentid, int order) {
		sortid = QuestionTools.createQuestSortid(paraentid, order);
		if (question != null && question.size() > 0) {
			for (int i = 0; i < question.size(); i++) {
				question.get(i).createSortid(sortid, i);
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQuestionnaireName() {
		return questionnaireName;
	}

	public void setQuestionnaireName(String questionnaireName) {
		this.questionnaireName = questionnaireName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<QuestionItemMobileModel> getQuestion() {
		return question;
	}

	public void setQuestion(List<QuestionItemMobileModel> question) {
		this.question = question;
	}

	public String isSelecked() {
		return selecked;
	}

	public void setSelecked(String selecked) {
		this.selecked = selecked;
	}

	/**
	 * Returns the item count and adds each item's sortid to the given set. Duplicate sortids
	 * collapse in the set, so its growth can be less than the returned count. With no items it
	 * returns 0 and leaves the set untouched.
	 */
	public int statisticsTotalQuest(Set<String> totalQeustid) {
		int total = 0;
		if (question != null && question.size() > 0) {
			total = question.size();
			for (QuestionItemMobileModel m : question) {
				totalQeustid.add(m.getSortid());
			}
		}
		return total;
	}

}
