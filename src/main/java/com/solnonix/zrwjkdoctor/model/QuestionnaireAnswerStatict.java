/*
 * Tally of answered and unanswered question ids. addAnswered and addNotanswered insert a sortid
 * into the matching set and reset the count to that set's size, so repeated ids count once. total
 * is never derived; callers set it directly.
 */
package com.solnonix.zrwjkdoctor.model;

import java.util.HashSet;
import java.util.Set;

public class QuestionnaireAnswerStatict {

	private int total; // 题目总数
	private int answered; // 已答题数
	private int notanswered; // 未答题数

	private Set<String> answeredset = new HashSet<String>(); // 已答题数ID列表
	private Set<String> notansweredset = new HashSet<String>(); // 未答题数ID列表

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getAnswered() {
		return answered;
	}

	/**
	 * Overwrites the count without touching answeredset, so the two disagree until the next
	 * addAnswered recomputes the count from the set.
	 */
	public void setAnswered(int answered) {
		this.answered = answered;
	}

	public int getNotanswered() {
		return notanswered;
	}

	public void setNotanswered(int notanswered) {
		this.notanswered = notanswered;
	}

	public Set<String> getAnsweredset() {
		return answeredset;
	}

	public void setAnsweredset(Set<String> answeredset) {
		this.answeredset = answeredset;
	}

	public Set<String> getNotansweredset() {
		return notansweredset;
	}

	public void setNotansweredset(Set<String> notansweredset) {
		this.notansweredset = notansweredset;
	}

	/**
	 * Recreates the set when setAnsweredset installed null. The count follows set size: adding
	 * "a", "b", "a" leaves answered at 2.
	 */
	public void addAnswered(String sortid) {
		if (this.answeredset == null) {
			this.answeredset = new HashSet<String>();
		}
		this.answeredset.add(sortid);
		this.answered = this.answeredset.size();
	}

	/**
	 * Mirrors addAnswered for unanswered ids, with the same null recovery and size-based count.
	 */
	public void addNotanswered(String sortid) {
		if (this.notansweredset == null) {
			this.notansweredset = new HashSet<String>();
		}
		this.notansweredset.add(sortid);
		this.notanswered = this.notansweredset.size();
	}
}
