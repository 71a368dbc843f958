/*
 * Binds a list of operation models to expandable rows. Each row shows a name, up to four skill
 * options as single-choice check boxes, and a button per option that opens a detail screen.
 * getView fills a row from the CaozuoModel at its position and reads that model's skill list to
 * decide how many option slots to show and which box is checked. It then attaches listeners that
 * write the user's choice back into the same skill models as the strings "true" and "false" in
 * each skill's type. Expansion state lives in the caller's Boolean list, indexed by position:
 * tapping a row header flips its entry and calls notifyDataSetChanged, and getView then expands or
 * shrinks the row from that entry.
 */
package com.solnonix.zrwjkdoctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnonix.zrwjkdoctor.R;
import com.solnonix.zrwjkdoctor.activity.StudyMassageItem_DetailActivity;
import com.solnonix.zrwjkdoctor.model.CaozuoModel;
import com.solnonix.zrwjkdoctor.model.LiuPaiModel;
import com.solnonix.zrwjkdoctor.model.ShoufaModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyLiuPaiXiangQingAdapter extends BaseAdapter {
	private List<Map<String, Object>> listitem;
	private LayoutInflater mInflater;
	public static final int MESSAGE_TYPE_SEND_FANGZI = 25;
	private int state;
	private Boolean whetherhasImage = false;
	private Context context;
	private String genreId;
	private String fromWhere;
	
	private boolean firstclick=false;
	private int Pos;
	private Boolean changeedGroup = false;
	private List<Map<String, Object>> shoufalist_sub = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> shoufalist;
	/**
	 * Holds whichever skill list getView read last, so it changes on every bind; the listeners do
	 * not read it and instead fetch from listczmodels by position, since by tap time it may hold
	 * another row's list.
	 */
	private List<LiuPaiModel> listlpmodels = new ArrayList<LiuPaiModel>();
	/**
	 * Source of all rows: getCount, getItem and getView index into it by position, and the
	 * check-box listeners change the skill models inside it, so the caller's list object carries
	 * the selections.
	 */
	private List<CaozuoModel> listczmodels = new ArrayList<CaozuoModel>();
	private List<ShoufaModel> listsfmodels = new ArrayList<ShoufaModel>();
	/**
	 * One flag per row, true meaning expanded. It needs at least getCount() entries, because
	 * getView and the header listener call get(position) on it with no bounds check.
	 */
	private List<Boolean> isFirstClickList=new ArrayList<>();

	/**
	 * The list references given are stored as they are, so changes made through the adapter and by
	 * the caller act on the same lists.
	 */
	public MyLiuPaiXiangQingAdapter(Context context,
			List<CaozuoModel> listczmodels,String fromwhere,String genreId,List<Boolean> isFirstClickList) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		fromWhere = fromWhere;
		this.genreId = genreId;
		this.listczmodels = listczmodels;
		this.isFirstClickList = isFirstClickList;
	}

	@Override
	public int getCount() {
		return listczmodels.size();
	}

	@Override
	public Object getItem(int position) {
		return listczmodels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order rather than identifying a
		// model.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for a freshly inflated row; a recycled row brings its
		// ViewHolder in its tag, so every view state set below must be reset on each call or it
		// keeps the previous row's values.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.combat_list_item_liupai, null);
			holder = new ViewHolder();		
			holder.xuewei = (TextView) convertView.findViewById(R.id.xuewei);
			holder.content = (ImageView) convertView.findViewById(R.id.content);
			holder.actionll = (LinearLayout) convertView
					.findViewById(R.id.actionll);
			holder.contentll = (RelativeLayout) convertView
					.findViewById(R.id.contentll);
			holder.orderBy1 = (LinearLayout) convertView
					.findViewById(R.id.orderBy1);
			holder.orderBy2 = (LinearLayout) convertView
					.findViewById(R.id.orderBy2);
			holder.orderBy3 = (LinearLayout) convertView
					.findViewById(R.id.orderBy3);
			holder.orderBy4 = (LinearLayout) convertView
					.findViewById(R.id.orderBy4);
			
			holder.checkbox1 = (CheckBox) convertView.findViewById(R.id.checkbox1);
			holder.checkbox2 = (CheckBox) convertView.findViewById(R.id.checkbox2);
			holder.checkbox3 = (CheckBox) convertView.findViewById(R.id.checkbox3);
			holder.checkbox4 = (CheckBox) convertView.findViewById(R.id.checkbox4);
			
			holder.checkbox1_text = (TextView) convertView.findViewById(R.id.checkbox1_text);
			holder.checkbox2_text = (TextView) convertView.findViewById(R.id.checkbox2_text);
			holder.checkbox3_text = (TextView) convertView.findViewById(R.id.checkbox3_text);
			holder.checkbox4_text = (TextView) convertView.findViewById(R.id.checkbox4_text);	
			
			holder.checkbox1_btn = (TextView) convertView.findViewById(R.id.checkbox1_btn);
			holder.checkbox2_btn = (TextView) convertView.findViewById(R.id.checkbox2_btn);
			holder.checkbox3_btn = (TextView) convertView.findViewById(R.id.checkbox3_btn);
			holder.checkbox4_btn = (TextView) convertView.findViewById(R.id.checkbox4_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		holder.xuewei.setText(listczmodels.get(position).getName());
		listsfmodels = listczmodels.get(position).getDataSkill();
		// A recycled view may still show another row's skill names; a skill without one shows none.
		holder.checkbox1_text.setText("");
		holder.checkbox2_text.setText("");
		holder.checkbox3_text.setText("");
		holder.checkbox4_text.setText("");
		// The slot count follows the skill list size: a list of n shows orderBy1 through orderByn
		// and hides the rest, so a list of two shows slots 1 and 2 and hides 3 and 4.
		if(listsfmodels.size()==0){
			holder.orderBy1.setVisibility(View.GONE);
			holder.orderBy2.setVisibility(View.GONE);
			holder.orderBy3.setVisibility(View.GONE);
			holder.orderBy4.setVisibility(View.GONE);
		}
		if(1==listsfmodels.size()){
			holder.orderBy1.setVisibility(View.VISIBLE);
			holder.orderBy2.setVisibility(View.GONE);
			holder.orderBy3.setVisibility(View.GONE);
			holder.orderBy4.setVisibility(View.GONE);
			// Visible boxes are cleared before the saved choice is applied, so a recycled row
			// cannot keep a check from another position.
			holder.checkbox1.setChecked(false);
			if(listsfmodels.get(0).getSkillName()!=null){
				String skillName = listsfmodels.get(0).getSkillName();
				holder.checkbox1_text.setText(skillName);
			}
			// The constant is on the left of equals, so a null type is treated as not chosen
			// instead of throwing.
			String type1 = listsfmodels.get(0).getType();
			if("true".equals(type1)){
				holder.checkbox1.setChecked(true);
			}
		}else 
		if(2==listsfmodels.size()){
			holder.orderBy1.setVisibility(View.VISIBLE);
			holder.orderBy2.setVisibility(View.VISIBLE);
			holder.orderBy3.setVisibility(View.GONE);
			holder.orderBy4.setVisibility(View.GONE);
			holder.checkbox1.setChecked(false);
			holder.checkbox2.setChecked(false);
			if(listsfmodels.get(0).getSkillName()!=null){
				String skillName = listsfmodels.get(0).getSkillName();
				holder.checkbox1_text.setText(skillName);
			}
			if(listsfmodels.get(1).getSkillName()!=null){
				String skillName = listsfmodels.get(1).getSkillName();
				holder.checkbox2_text.setText(skillName);
			}
			String type1 = listsfmodels.get(0).getType();
			String type2 = listsfmodels.get(1).getType();
			// The else-if chain checks at most one box, the first skill whose type is exactly
			// "true"; for types false, true, true only checkbox2 ends up checked, and any other
			// text counts as not chosen.
			if("true".equals(type1)){
				holder.checkbox1.setChecked(true);
			}else if("true".equals(type2)){
				holder.checkbox2.setChecked(true);
			}
		}else 
		if(3==listsfmodels.size()){
			holder.orderBy1.setVisibility(View.VISIBLE);
			holder.orderBy2.setVisibility(View.VISIBLE);
			holder.orderBy3.setVisibility(View.VISIBLE);
			holder.orderBy4.setVisibility(View.GONE);
			holder.checkbox1.setChecked(false);
			holder.checkbox2.setChecked(false);
			holder.checkbox3.setChecked(false);
			if(listsfmodels.get(0).getSkillName()!=null){
				String skillName = listsfmodels.get(0).getSkillName();
				holder.checkbox1_text.setText(skillName);
			}
			if(listsfmodels.get(1).getSkillName()!=null){
				String skillName = listsfmodels.get(1).getSkillName();
				holder.checkbox2_text.setText(skillName);
			}
			if(listsfmodels.get(2).getSkillName()!=null){
				String skillName = listsfmodels.get(2).getSkillName();
				holder.checkbox3_text.setText(skillName);
			}
			String type1 = listsfmodels.get(0).getType();
			String type2 = listsfmodels.get(1).getType();
			String type3 = listsfmodels.get(2).getType();
			if("true".equals(type1)){
				holder.checkbox1.setChecked(true);
			}else if("true".equals(type2)){
				holder.checkbox2.setChecked(true);
			}else if("true".equals(type3)){
				holder.checkbox3.setChecked(true);
			}
		}else
		if(4==listsfmodels.size()){
			holder.orderBy1.setVisibility(View.VISIBLE);
			holder.orderBy2.setVisibility(View.VISIBLE);
			holder.orderBy3.setVisibility(View.VISIBLE);
			holder.orderBy4.setVisibility(View.VISIBLE);
			holder.checkbox1.setChecked(false);
			holder.checkbox2.setChecked(false);
			holder.checkbox3.setChecked(false);
			holder.checkbox4.setChecked(false);
			if(listsfmodels.get(0).getSkillName()!=null){
				String skillName = listsfmodels.get(0).getSkillName();
				holder.checkbox1_text.setText(skillName);
			}
			if(listsfmodels.get(1).getSkillName()!=null){
				String skillName = listsfmodels.get(1).getSkillName();
				holder.checkbox2_text.setText(skillName);
			}
			if(listsfmodels.get(2).getSkillName()!=null){
				String skillName = listsfmodels.get(2).getSkillName();
				holder.checkbox3_text.setText(skillName);
			}
			if(listsfmodels.get(3).getSkillName()!=null){
				String skillName = listsfmodels.get(3).getSkillName();
				holder.checkbox4_text.setText(skillName);
			}
			String type1 = listsfmodels.get(0).getType();
			String type2 = listsfmodels.get(1).getType();
			String type3 = listsfmodels.get(2).getType();
			String type4 = listsfmodels.get(3).getType();
			if("true".equals(type1)){
				holder.checkbox1.setChecked(true);
			}else if("true".equals(type2)){
				holder.checkbox2.setChecked(true);
			}else if("true".equals(type3)){
				holder.checkbox3.setChecked(true);
			}else if("true".equals(type4)){
				holder.checkbox4.setChecked(true);
			}
		}
		
		// Listeners are set again on every bind so that a recycled view's handlers use the current
		// position and holder rather than those of the row it was first built for.
		holder.contentll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The toggle follows this row's own entry, so a tap on one row leaves the others as
				// they are.
				if(!isFirstClickList.get(position)){
					isFirstClickList.set(position,true);
					firstclick=true;
					// The redraw runs getView again, and its final expand or shrink call turns the
					// new flag into the arrow and panel state.
					notifyDataSetChanged();
				}else {
					isFirstClickList.set(position,false);
					firstclick=false;
					notifyDataSetChanged();
				}		
			}
		});
		
		holder.checkbox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A tap on the checked box keeps it checked, as its skill stays the chosen one.
				holder.checkbox1.setChecked(true);
				holder.checkbox2.setChecked(false);
				holder.checkbox3.setChecked(false);
				holder.checkbox4.setChecked(false);
				// The model is updated along with the boxes so a later rebind shows the same
				// choice; index 0 is written unconditionally, the other indices only when their
				// detail button is shown.
				listczmodels.get(position).getDataSkill().get(0).setType("true");
				// isShown is true only when the view and every ancestor are visible, so the
				// button's on-screen state decides whether index 1 is written.
				if(holder.checkbox2_btn.isShown()){
					listczmodels.get(position).getDataSkill().get(1).setType("false");
				}
				if(holder.checkbox3_btn.isShown()){
					listczmodels.get(position).getDataSkill().get(2).setType("false");
				}
				if(holder.checkbox4_btn.isShown()){
					listczmodels.get(position).getDataSkill().get(3).setType("false");
				}
			}
		});
		
		holder.checkbox2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				holder.checkbox2.setChecked(true);
				holder.checkbox1.setChecked(false);
				holder.checkbox3.setChecked(false);
				holder.checkbox4.setChecked(false);
				
				// Indices 0 and 1 are written with no visibility check, so this handler needs a
				// row with at least two skills.
				listczmodels.get(position).getDataSkill().get(0).setType("false");
				listczmodels.get(position).getDataSkill().get(1).setType("true");
				if(holder.checkbox3_btn.isShown()){
					listczmodels.get(position).getDataSkill().get(2).setType("false");
				}
				if(holder.checkbox4_btn.isShown()){
					listczmodels.get(position).getDataSkill().get(3).setType("false");
				}
			}
		});
		
		holder.checkbox3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				holder.checkbox3.setChecked(true);
				holder.checkbox1.setChecked(false);
				holder.checkbox2.setChecked(false);
				holder.checkbox4.setChecked(false);
				
				// Indices 0 to 2 are written directly, so this handler needs a row with at least
				// three skills.
				listczmodels.get(position).getDataSkill().get(0).setType("false");
				listczmodels.get(position).getDataSkill().get(1).setType("false");
				listczmodels.get(position).getDataSkill().get(2).setType("true");
				if(holder.checkbox4_btn.isShown()){
					listczmodels.get(position).getDataSkill().get(3).setType("false");
				}
			}
		});
		
		holder.checkbox4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				holder.checkbox4.setChecked(true);
				holder.checkbox1.setChecked(false);
				holder.checkbox2.setChecked(false);
				holder.checkbox3.setChecked(false);
				
				// All four indices are written directly, so this handler needs a row with four
				// skills, the only case in which slot 4 is made visible.
				listczmodels.get(position).getDataSkill().get(0).setType("false");
				listczmodels.get(position).getDataSkill().get(1).setType("false");
				listczmodels.get(position).getDataSkill().get(2).setType("false");
				listczmodels.get(position).getDataSkill().get(3).setType("true");
			}
		});
		
		holder.checkbox1_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the detail screen with the row's name under "name" and, when the row has
				// any skill, the first skill's id under "skillId"; with an empty skill list only
				// the name is sent.
				Intent i = new Intent(context,StudyMassageItem_DetailActivity.class);	
				if(listczmodels.get(position).getDataSkill().size()>0){
					i.putExtra("skillId", listczmodels.get(position).getDataSkill().get(0).getSkillId());
					
				}
				i.putExtra("name", listczmodels.get(position).getName());
				context.startActivity(i);	
			}
		});
		
		holder.checkbox2_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context,StudyMassageItem_DetailActivity.class);	
				// Index 1 is read with no size check, so this button needs a row with two or more
				// skills.
				i.putExtra("skillId", listczmodels.get(position).getDataSkill().get(1).getSkillId());
				i.putExtra("name", listczmodels.get(position).getName());
				context.startActivity(i);	
			}
		});
		
		holder.checkbox3_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context,StudyMassageItem_DetailActivity.class);	
				// Index 2 is read with no size check, so this button needs a row with three or
				// more skills.
				i.putExtra("skillId", listczmodels.get(position).getDataSkill().get(2).getSkillId());
				i.putExtra("name", listczmodels.get(position).getName());
				context.startActivity(i);	
			}
		});
		
		holder.checkbox4_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(context,StudyMassageItem_DetailActivity.class);	
				// Index 3 is read with no size check, so this button needs a row with four skills.
				i.putExtra("skillId", listczmodels.get(position).getDataSkill().get(3).getSkillId());
				i.putExtra("name", listczmodels.get(position).getName());
				context.startActivity(i);	
			}
		});
		
		// Applied last, so the panel state depends only on this position's flag and overrides
		// whatever the recycled view showed.
		if (this.isFirstClickList.get(position)) {
			expand(holder);
		}else{
			shrink(holder);
		}
		return convertView;
	}




	/**
	 * Shows the action panel and points the arrow up; shrink does the reverse, and getView calls
	 * one of them on every bind.
	 */
	public void expand(ViewHolder viewHolder) {
		viewHolder.content.setBackgroundResource(R.drawable.up_arrow3);
		viewHolder.actionll.setVisibility(View.VISIBLE);
	}

	public void shrink(ViewHolder viewHolder) {
		viewHolder.content.setBackgroundResource(R.drawable.down_arrow3);
		viewHolder.actionll.setVisibility(View.GONE);
	}




	/**
	 * Caches a row's child views so findViewById runs once per inflated row; the four numbered
	 * groups line up with skill list indices 0 to 3.
	 */
	private final class ViewHolder {
		public TextView xuewei;
		public ImageView content;
		public LinearLayout actionll;
		public RelativeLayout contentll;
		public LinearLayout orderBy1;
		public LinearLayout orderBy2;
		public LinearLayout orderBy3;
		public LinearLayout orderBy4;
		
		public CheckBox checkbox1;
		public CheckBox checkbox2;
		public CheckBox checkbox3;
		public CheckBox checkbox4;
		
		public TextView checkbox1_text;
		public TextView checkbox2_text;
		public TextView checkbox3_text;
		public TextView checkbox4_text;
		
		public TextView checkbox1_btn;
		public TextView checkbox2_btn;
		public TextView checkbox3_btn;
		public TextView checkbox4_btn;		
	}
}
