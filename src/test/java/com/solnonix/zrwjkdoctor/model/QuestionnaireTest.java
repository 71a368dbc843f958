/*
 * Covers QuestionnaireService's cache of questionnaire JSON keyed by id, and the models parsed
 * from it: sort-id numbering, question counting and answer recording in
 * QuestionnaireMoblieAnswerModel. Tests put Q into the cache and parse it. They number it with
 * createSortid and register each option under the view key "v" plus its id before answering
 * through those keys. reset() replaces the cache after each test.
 */
package com.solnonix.zrwjkdoctor.model;

import static com.solnonix.zrwjkdoctor.model.QuestionnaireMoblieAnswerModel.*;
import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.solnonix.zrwjkdoctor.service.QuestionnaireService;

import java.util.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The questionnaire cache, numbering and counting, and recorded answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
	/**
	 * Single quotes are turned into double quotes after concatenation; option b2 alone carries an
	 * empty ownwrite field.
	 */
	static final String Q = ("{'id':'q1','questionnaireName':'睡眠','type':'1','question':["
			+ "{'id':'a','name':'入睡','type':'radio','itemValue':[{'id':'a1','name':'快'},{'id':'a2','name':'慢'}]},"
			+ "{'id':'b','name':'梦','type':'check','itemValue':[{'id':'b1','name':'多'},{'id':'b2','name':'其他','ownwrite':''}]}]}").replace('\'', '"');
	QuestionnaireService service = QuestionnaireService.createInstance();

	@After
	public void reset() {
		service.setQuest(new HashMap<>());
	}

	QuestionMobileModel numbered() {
		service.getQuest().put("q1", Q);
		QuestionMobileModel q = service.findQuestionnaireMoblieModel("q1");
		// Prefix "1" and index 0 number the questionnaire 1_0, question i as 1_0_i and its option
		// j as 1_0_i_j; for example, b2 becomes 1_0_1_1.
		q.createSortid("1", 0);
		return q;
	}

	QuestionnaireMoblieAnswerModel answers(QuestionMobileModel q) {
		QuestionnaireMoblieAnswerModel a = new QuestionnaireMoblieAnswerModel();
		// Keys are "v" plus the option id, such as "vb2", and these are the keys answerItem is
		// called with.
		for (QuestionItemMobileModel item : q.getQuestion())
			for (QuestionItemValueMobileModel v : item.getItemValue()) a.addViewmapItem("v" + v.getId(), v);
		return a;
	}

	static List<String> ids(List<QuestionItemValueMobileModel> l) {
		List<String> s = new ArrayList<>();
		// Each option is rendered as id:sortid:selected:ownwrite, so null fields show as "null"
		// and an empty write-in leaves the last part empty.
		for (QuestionItemValueMobileModel v : l) s.add(v.getId() + ":" + v.getSortid() + ":" + v.isSelecked() + ":" + v.getOwnwrite());
		return s;
	}

	@Test
	public void aCachedQuestionnaireParsesWithItsQuestionsAndOptions() {
		service.getQuest().put("q1", Q);
		QuestionMobileModel q = service.findQuestionnaireMoblieModel("q1");
		assertEquals("q1/睡眠/1", q.getId() + "/" + q.getQuestionnaireName() + "/" + q.getType());
		assertEquals(2, q.getQuestion().size());
		QuestionItemMobileModel b = q.getQuestion().get(1);
		assertEquals("b/梦/check", b.getId() + "/" + b.getName() + "/" + b.getType());
		// Before numbering, sortid and selection are null, and b2's ownwrite is the empty string
		// from the JSON.
		assertEquals(List.of("b1:null:null:null", "b2:null:null:"), ids(b.getItemValue()));
		assertEquals("其他", b.getItemValue().get(1).getName());
		// The cached string is returned unchanged.
		assertEquals(Q, service.findJsonStringModel("q1"));
	}

	@Test
	public void anUnknownOrEmptyIdGivesNull() {
		// Unknown, empty and null ids all give null from both lookups and add nothing to the
		// cache.
		for (String id : new String[] { "q9", "", null }) {
			assertNull(service.findQuestionnaireMoblieModel(id));
			assertNull(service.findJsonStringModel(id));
		}
		assertTrue(service.getQuest().isEmpty());
	}

	@Test
	public void questionsAreNumberedAndCounted() {
		QuestionMobileModel q = numbered();
		assertEquals("1_0", q.getSortid());
		assertEquals("1_0_1", q.getQuestion().get(1).getSortid());
		assertEquals("1_0_1_1", q.getQuestion().get(1).getItemValue().get(1).getSortid());
		Set<String> all = new HashSet<>();
		// The count is 2, and the set receives the questions' sort ids, not the options'.
		assertEquals(2, q.statisticsTotalQuest(all));
		assertEquals(Set.of("1_0_0", "1_0_1"), all);
		QuestionnaireAnswerStatict st = new QuestionnaireAnswerStatict();
		st.addAnswered("1_0_0");
		// Adding the same id twice counts once, so answered stays at 1.
		st.addAnswered("1_0_0");
		st.addNotanswered("1_0_1");
		assertEquals(1, st.getAnswered());
		assertEquals(1, st.getNotanswered());
		assertEquals(Set.of("1_0_0"), st.getAnsweredset());
	}

	@Test
	public void checkedOptionsAreRecordedUnderTheirQuestion() throws Exception {
		QuestionnaireMoblieAnswerModel a = answers(numbered());
		// Checked options are grouped under their question's sort id, with selected recorded as 1:
		// b1 and b2 go under 1_0_1, and a2 under 1_0_0.
		a.answerItem("vb1", type_checked, null);
		a.answerItem("va2", type_checked, null);
		a.answerItem("vb2", type_checked, null);
		assertEquals(List.of("b1:1_0_1_0:1:null", "b2:1_0_1_1:1:"), ids(a.answerBySortid("1_0_1")));
		assertEquals(List.of("a2:1_0_0_1:1:null"), ids(a.answerBySortid("1_0_0")));
	}

	@Test
	public void answerItemRechecksUnchecksRefusesUnknownViewsAndItsJsonParsesBack() throws Exception {
		QuestionnaireMoblieAnswerModel a = answers(numbered());
		a.setName("王五");
		a.setSymptom("失眠");
		// Unchecking an option that was never checked leaves the answer map empty.
		a.answerItem("va1", type_unchecked, null);
		assertTrue(a.getAnswer().isEmpty());
		a.answerItem("vb1", type_checked, null);
		a.answerItem("vb2", type_checked, null);
		// Checking vb2 again with text sets its write-in to 头痛 and keeps a single b2 entry.
		a.answerItem("vb2", type_checked, "头痛");
		assertEquals(List.of("b1:1_0_1_0:1:null", "b2:1_0_1_1:1:头痛"), ids(a.answerBySortid("1_0_1")));
		// Unchecking vb1 removes it and keeps b2.
		a.answerItem("vb1", type_unchecked, null);
		assertEquals(List.of("b2:1_0_1_1:1:头痛"), ids(a.answerBySortid("1_0_1")));
		// A view key that was never registered throws.
		assertThrows(Exception.class, () -> a.answerItem("vz", type_checked, null));
		// A round trip through Gson and the JsonObject constructor keeps name, symptom and
		// answers, while the unset age stays null.
		String json = new Gson().toJson(a);
		QuestionnaireMoblieAnswerModel b = new QuestionnaireMoblieAnswerModel(JsonParser.parseString(json).getAsJsonObject());
		assertEquals("王五/失眠/null", b.getName() + "/" + b.getSymptom() + "/" + b.getAge());
		assertEquals(Set.of("1_0_1"), b.getAnswer().keySet());
		assertEquals(List.of("b2:1_0_1_1:1:头痛"), ids(b.answerBySortid("1_0_1")));
	}
}
