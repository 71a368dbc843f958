/*
 * Checks MyEditFangAdapter on a real ListView in a Robolectric activity. Each row is backed by a
 * display map in rows and an edit map in data at the same index. Tests tap a row's buttons or its
 * edit dialog, then assert both lists and the visible text. Every click idles the main Looper so
 * the list rebinds before the next read.
 */
package com.solnonix.zrwjkdoctor.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solnonix.zrwjkdoctor.R;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The prescription rows with their edit dialog, moves and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyEditFangAdapterTest {
	/**
	 * rows holds each row's name and its howlong or times label; data holds the entry the edit
	 * dialog writes into, kept in the same order as rows.
	 */
	List<Map<String, Object>> rows = new ArrayList<>(), data = new ArrayList<>();
	ListView list;

	@Before
	public void setUp() {
		String[][] r = { { "揉法", "howlong", "10分钟" }, { "按法", "times", "5次" }, { "推法", "times", "3次" } };
		for (String[] x : r) {
			// Wrapped in HashMap because Map.of maps are immutable, while the adapter writes into
			// these maps.
			rows.add(new HashMap<>(Map.of("name", x[0], x[1], x[2])));
			data.add(new HashMap<>(Map.of("id", x[0])));
		}
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ListView(a);
		list.setAdapter(new MyEditFangAdapter(a, rows, data));
		a.setContentView(list);
		// Idling lays out the list so that getChildAt returns the row views.
		shadowOf(getMainLooper()).idle();
	}

	String text(int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	void click(int row, int id) {
		list.getChildAt(row).findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/**
	 * Opens the row's edit dialog, switches to count mode when count is true (otherwise it stays
	 * in minutes), types value and confirms. It returns the dialog so callers can tell whether it
	 * closed.
	 */
	Dialog edit(int row, boolean count, String value) {
		click(row, R.id.edit);
		Dialog d = ShadowDialog.getLatestDialog();
		if (count) d.findViewById(R.id.radio_times).performClick();
		((EditText) d.findViewById(R.id.shoufa_time)).setText(value);
		d.findViewById(R.id.positiveButton).performClick();
		return d;
	}

	@Test
	public void rowsShowAndEditAsMinutes() {
		assertEquals("揉法", text(0, R.id.xuewei));
		assertEquals("10分钟", text(0, R.id.time));
		assertEquals("5次", text(1, R.id.time));
		Dialog d = edit(0, false, "15");
		assertFalse(d.isShowing());
		// Minutes mode writes limitType "1" and the Integer 15 under howLong, and empties times.
		assertEquals(Map.of("id", "揉法", "limitType", "1", "howLong", 15, "times", ""), data.get(0));
		assertEquals("15分钟", text(0, R.id.time));
		// Moving row 1 up brings the edited row down to position 1 along with its new text.
		click(1, R.id.xiangshang);
		assertEquals("15分钟", text(1, R.id.time));
	}

	@Test
	public void editAsCountOrRefusingEmptyAndZero() {
		assertFalse(edit(1, true, "3").isShowing());
		// Count mode writes limitType "2" and the Integer 3 under times, and empties howLong.
		assertEquals(Map.of("id", "按法", "limitType", "2", "times", 3, "howLong", ""), data.get(1));
		assertEquals("3次", text(1, R.id.time));
		// Both an empty value and 0 keep the dialog open, each with its own toast.
		String[][] bad = { { "", "请填写有效的时间/次数信息！" }, { "0", "时间/次数必须大于0！" } };
		for (String[] b : bad) {
			assertTrue(edit(2, false, b[0]).isShowing());
			assertEquals(b[1], ShadowToast.getTextOfLatestToast());
		}
		// The refused edits leave row 2's data with only its id.
		assertEquals(Map.of("id", "推法"), data.get(2));
		edit(0, true, "4");
		click(0, R.id.xiangxia);
		assertEquals("4次", text(1, R.id.time));
	}

	@Test
	public void moveUpAndDownSwapBothListsWithToastAtEitherEnd() {
		// Copies of the original order, so each expected order can be written as a list of
		// original indices.
		List<Object> r = new ArrayList<>(rows), d = new ArrayList<>(data);
		click(2, R.id.xiangshang);
		assertEquals(List.of(r.get(0), r.get(2), r.get(1)), rows);
		assertEquals(List.of(d.get(0), d.get(2), d.get(1)), data);
		assertEquals("推法", text(1, R.id.xuewei));
		click(0, R.id.xiangxia);
		assertEquals(List.of(r.get(2), r.get(0), r.get(1)), rows);
		assertEquals(List.of(d.get(2), d.get(0), d.get(1)), data);
		click(0, R.id.xiangshang);
		// At either end, a move only shows a toast and leaves both lists as they were.
		assertEquals("已经是第一个！！", ShadowToast.getTextOfLatestToast());
		click(2, R.id.xiangxia);
		assertEquals("已经是最后一个！！", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(d.get(2), d.get(0), d.get(1)), data);
	}

	@Test
	public void theAdapterWithoutEditDataMovesAndDeletesItsRows() {
		// This constructor takes no data list, yet moves and deletes still act on the rows.
		list.setAdapter(new MyEditFangAdapter(list.getContext(), rows, "fang", "张三", "1"));
		shadowOf(getMainLooper()).idle();
		click(1, R.id.xiangshang);
		click(0, R.id.shanchu);
		// 按法 is moved to the top and then deleted, leaving the other two in their original order.
		assertEquals(List.of("揉法", "推法"), List.of(text(0, R.id.xuewei), text(1, R.id.xuewei)));
	}

	@Test
	public void deleteRemovesTheRowFromBothLists() {
		List<Object> r = new ArrayList<>(rows), d = new ArrayList<>(data);
		click(1, R.id.shanchu);
		assertEquals(List.of(r.get(0), r.get(2)), rows);
		assertEquals(List.of(d.get(0), d.get(2)), data);
		// Only two child views remain, so the list has redrawn after the delete.
		assertEquals(2, list.getChildCount());
		assertEquals("推法", text(1, R.id.xuewei));
	}
}
