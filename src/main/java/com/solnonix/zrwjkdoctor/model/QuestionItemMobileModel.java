package com.solnonix.zrwjkdoctor.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnonix.zrwjkdoctor.utils.QuestionTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question of a questionnaire and its options.
 */
public class QuestionItemMobileModel implements Serializable {

	private static final long serialVersionUID = 1L;
	// sortid
	private String sortid;
	// 编号
	private String id;
	// 名称
	private String name;
	// 类型
	private String type;
	// 选项
	private List<QuestionItemValueMobileModel> itemValue;

	public QuestionItemMobileModel() {
	}

	/**
	 * Fields for absent keys stay null. itemValue stays null when its key is missing or not an
	 * array. Each array element must be a JSON object.
	 */
	public QuestionItemMobileModel(JsonObject json) {
		JsonElement jid = json.get("id");
		if (jid != null) {
			this.id = jid.getAsString();
		}
		jid = json.get("name");
		if (jid != null) {
			this.name = jid.getAsString();
		}
		jid = json.get("type");
		if (jid != null) {
			this.type = jid.getAsString();
		}
		jid = json.get("itemValue");
		if (jid == null || !jid.isJsonArray()) {
			return;
		}
		JsonArray jsonArray = jid.getAsJsonArray();
		itemValue = new ArrayList<QuestionItemValueMobileModel>(jsonArray.size());
		for (int i = 0; i < jsonArray.size(); i++) {
			itemValue.add(new QuestionItemValueMobileModel(jsonArray.get(i).getAsJsonObject()));
		}
	}

	/**
	 * Options take this sortid plus their zero-based index, so an option's parent sortid is this
	 * question's sortid.
	 */
	public void createSortid(String paraentid, int order) {
		sortid = QuestionTools.createQuestSortid(paraentid, order);
		if (itemValue != null && itemValue.size() > 0) {
			for (int i = 0; i < itemValue.size(); i++) {
				itemValue.get(i).createSortid(sortid, i);
			}
		}
	}

	public String getSortid() {
		return sortid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public List<QuestionItemValueMobileModel> getItemValue() {
		return itemValue;
	}
}
