/*
 * One selectable option of a question. It is built empty or from a Gson JsonObject, numbered
 * through createSortid and rendered as text by fullAnswer.
 */
package com.solnonix.zrwjkdoctor.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solnonix.zrwjkdoctor.utils.QuestionTools;

import java.io.Serializable;

public class QuestionItemValueMobileModel implements Serializable {

	private static final long serialVersionUID = 1L;
	// 编号
	private String id;
	// 名称
	private String name;
	// sortid
	private String sortid;
	// 是否已选择
	private String selecked;
	// 手写文字内容
	private String ownwrite;

	public QuestionItemValueMobileModel() {
	}

	/**
	 * Copies id, name, selecked and ownwrite when the key is present; absent keys leave the field
	 * null. sortid is never read from JSON and is only set through createSortid or setSortid. A
	 * key holding an array or object makes getAsString throw.
	 */
	public QuestionItemValueMobileModel(JsonObject json) {
		JsonElement jid = json.get("id");
		if (jid != null) {
			this.id = jid.getAsString();
		}
		jid = json.get("name");
		if (jid != null) {
			this.name = jid.getAsString();
		}
		jid = json.get("selecked");
		if (jid != null) {
			this.selecked = jid.getAsString();
		}
		jid = json.get("ownwrite");
		if (jid != null) {
			this.ownwrite = jid.getAsString();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	/**
	 * Returns the raw String from JSON rather than a boolean, so callers must compare its value
	 * themselves.
	 */
	public String isSelecked() {
		return selecked;
	}

	public void setSelecked(String selecked) {
		this.selecked = selecked;
	}

	public String getOwnwrite() {
		return ownwrite;
	}

	public void setOwnwrite(String ownwrite) {
		this.ownwrite = ownwrite;
	}

	/**
	 * sortid is derived by QuestionTools from the parent's sortid and this option's position.
	 */
	public void createSortid(String paraentid, int order) {
		sortid = QuestionTools.createQuestSortid(paraentid, order);
	}

	/**
	 * Appends name, then "--" and ownwrite when ownwrite is present; null parts add nothing. With
	 * name "Yes" and ownwrite "often" the result is "Yes--often". With ownwrite null it is "Yes".
	 * With name null and ownwrite "x" it is "--x". With both null it is "".
	 */
	public String fullAnswer() {
		StringBuffer answer = new StringBuffer();
		if (name == null) {
			answer.append("");
		} else {
			answer.append(name);
		}
		if (ownwrite == null) {
			answer.append("");
		} else {
			answer.append("--").append(ownwrite);
		}
		return answer.toString();
	}

}
