/*
 * Checks MyLiuPaiXiangQingAdapter. It shows one row per operation with up to four skill
 * checkboxes, an action area that expands on tap, and detail buttons. The adapter reads and writes
 * the shared open list, one flag per row. Tests build models with op(), bind them with show(),
 * then tap views and read back checkboxes, skill types, open flags or the started Intent.
 */
package com.solnonix.zrwjkdoctor.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solnonix.zrwjkdoctor.R;
import com.solnonix.zrwjkdoctor.activity.StudyMassageItem_DetailActivity;
import com.solnonix.zrwjkdoctor.model.CaozuoModel;
import com.solnonix.zrwjkdoctor.model.ShoufaModel;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Operation rows with up to four skills, and the skill's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class MyLiuPaiXiangQingAdapterTest {
	/**
	 * Ids in slot order, so index i addresses a row's i-th skill in both arrays.
	 */
	static final int[] BOX = { R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox4 };
	static final int[] BTN = { R.id.checkbox1_btn, R.id.checkbox2_btn, R.id.checkbox3_btn, R.id.checkbox4_btn };
	/**
	 * 揉法 has four skills with index 2 marked; 按法 has two with index 1 marked.
	 */
	List<CaozuoModel> ops = List.of(op("揉法", 4, 2), op("按法", 2, 1));
	/**
	 * A mutable list, since the adapter flips a row's flag when that row is tapped.
	 */
	List<Boolean> open = new ArrayList<>(List.of(false, false));
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	ListView list = new ListView(activity);

	static CaozuoModel op(String name, int skills, int marked) {
		CaozuoModel m = new CaozuoModel();
		m.setName(name);
		List<ShoufaModel> l = new ArrayList<>();
		for (int i = 0; i < skills; i++) {
			ShoufaModel s = new ShoufaModel();
			s.setSkillId(name + "#" + i);
			s.setSkillName("手法" + i);
			// Only the marked skill has type "true"; the rest are null and show unchecked.
			s.setType(i == marked ? "true" : null);
			l.add(s);
		}
		m.setDataSkill(l);
		return m;
	}

	void show() {
		list.setAdapter(new MyLiuPaiXiangQingAdapter(activity, ops, null, "g1", open));
		activity.setContentView(list);
		idle();
	}

	void idle() {
		shadowOf(getMainLooper()).idle();
	}

	View view(int row, int id) {
		return list.getChildAt(row).findViewById(id);
	}

	boolean[] checks(int row) {
		boolean[] b = new boolean[4];
		for (int i = 0; i < 4; i++) b[i] = ((CheckBox) view(row, BOX[i])).isChecked();
		return b;
	}

	List<String> types(int row) {
		List<String> t = new ArrayList<>();
		for (ShoufaModel s : ops.get(row).getDataSkill()) t.add(s.getType());
		return t;
	}

	@Test
	public void rowsShowUpToFourSkillsWithTheMarkedOneChecked() {
		show();
		assertEquals("揉法", ((TextView) view(0, R.id.xuewei)).getText().toString());
		assertEquals("手法3", ((TextView) view(0, R.id.checkbox4_text)).getText().toString());
		// orderBy4 shows for the four-skill row, while the two-skill row hides orderBy3.
		assertEquals(View.VISIBLE, view(0, R.id.orderBy4).getVisibility());
		assertArrayEquals(new boolean[] { false, false, true, false }, checks(0));
		assertEquals(View.VISIBLE, view(1, R.id.orderBy2).getVisibility());
		assertEquals(View.GONE, view(1, R.id.orderBy3).getVisibility());
		assertArrayEquals(new boolean[] { false, true, false, false }, checks(1));
		// Every open flag starts false, so the action area is hidden.
		assertEquals(View.GONE, view(0, R.id.actionll).getVisibility());
	}

	@Test
	public void checkingABoxWritesTrueToItsSkillAndFalseToTheOthers() {
		// Every row starts open for this test.
		Collections.fill(open, true);
		show();
		for (int i = 0; i < 4; i++) {
			// Each round first checks every box except the target, so the click must set the
			// target and clear the others; the cleared skills get "false" rather than null.
			for (int j = 0; j < 4; j++) ((CheckBox) view(0, BOX[j])).setChecked(j != i);
			view(0, BOX[i]).performClick();
			List<String> want = new ArrayList<>(List.of("false", "false", "false", "false"));
			want.set(i, "true");
			assertEquals(want, types(0));
			boolean[] box = new boolean[4];
			box[i] = true;
			assertArrayEquals(box, checks(0));
		}
		// Row 1 has two skills, so its types list has two entries.
		view(1, BOX[0]).performClick();
		assertEquals(List.of("true", "false"), types(1));
	}

	@Test
	public void aTapOnTheRowExpandsAndCollapsesIt() {
		show();
		// A tap on contentll flips only that row's flag, and a second tap on the same row
		// collapses it again.
		view(0, R.id.contentll).performClick();
		idle();
		assertEquals(List.of(true, false), open);
		assertEquals(View.VISIBLE, view(0, R.id.actionll).getVisibility());
		view(1, R.id.contentll).performClick();
		idle();
		assertEquals(List.of(true, true), open);
		view(0, R.id.contentll).performClick();
		idle();
		assertEquals(List.of(false, true), open);
		assertEquals(View.GONE, view(0, R.id.actionll).getVisibility());
	}

	@Test
	public void detailButtonsOpenTheSkillScreen() {
		show();
		Intent intent = null;
		for (int i = 0; i < 4; i++) {
			view(0, BTN[i]).performClick();
			// getNextStartedActivity removes each Intent it returns, so each round sees only its
			// own click.
			intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(StudyMassageItem_DetailActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals("揉法#" + i, intent.getStringExtra("skillId"));
			assertEquals("揉法", intent.getStringExtra("name"));
		}
		// The last Intent, from slot 3, starts the detail screen; its first content view shows the
		// name and the skillId on two lines.
		Activity detail = Robolectric.buildActivity(StudyMassageItem_DetailActivity.class, intent).setup().get();
		ViewGroup content = detail.findViewById(android.R.id.content);
		assertEquals("揉法\n揉法#3", ((TextView) content.getChildAt(0)).getText().toString());
	}
}
