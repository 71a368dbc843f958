/*
 * Shows an ordered list of rows, each with a name and a duration or count label, and lets the user
 * edit that value, move a row up or down, or delete it. getView binds each row and attaches click
 * listeners that capture the row's position. The edit listener builds a dialog whose input field
 * and chosen type live in instance fields that the dialog's confirm handler reads later. Moves and
 * deletes change both backing lists at the same index, then call notifyDataSetChanged so rows are
 * rebound with fresh positions.
 */
package com.solnonix.zrwjkdoctor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solnonix.zrwjkdoctor.R;
import com.solnonix.zrwjkdoctor.activity.DzDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row is drawn from listitem, while listitem1 holds the matching entries that the edit dialog
 * writes to (the edit also updates the row's text in listitem); every move and delete changes both
 * lists at the same index so they stay aligned.
 */
public class MyEditFangAdapter extends BaseAdapter {

	private static final String CM_PREFERENCES = "cm_preferences";
	private LayoutInflater mInflater;
	private List<Map<String, Object>> listitem;
	public static final int MESSAGE_TYPE_SEND_FANGZI = 25;
	private String  fromWhere;
	private String huanzhename;
	private String ageId;
	private Context context;
	private String days;
	private Boolean whetherhasImage = false;
	private int Pos;
	private List<Map<String, Object>> listitem1;
	private String[] spinner1str = new String[] { "时间", "次数" };
	private ArrayAdapter<String> spAdapter1;
	private Spinner spinner1;
	private String value1;
	private SharedPreferences sharedPre1;
	
	private RadioGroup radioGroup;
	private EditText shoufa_caozuo;
	private EditText shoufa_time;
	private EditText shoufa_xuewei;
	
	private int state;
	
	private String tiemsperday;
	private int edit_times;
	
	/**
	 * Shared by every row's edit dialog: the radio listener writes it and the confirm handler
	 * reads it. "1" means a duration in minutes and "2" a count.
	 */
	private String timeType = "1"; //类型   1 时间  2次数 
	

	/**
	 * Both lists are kept by reference, so the caller's lists see every edit, move and delete.
	 * listitem1 needs at least as many entries as listitem, or edits and moves on the later rows
	 * throw IndexOutOfBoundsException.
	 */
	public MyEditFangAdapter(Context context, List<Map<String, Object>> listitem ,List<Map<String, Object>> listitem1) {
		this.listitem=listitem;
		this.listitem1=listitem1;
		mInflater = LayoutInflater.from(context);
		this.context=context;
	}
	public MyEditFangAdapter(Context context,
			List<Map<String, Object>> listitem2, String fromwhere,
			String huanzhename, String ageId) {
		this.listitem=listitem2;
		mInflater = LayoutInflater.from(context);
		this.context=context;
		this.fromWhere=fromwhere;
		this.huanzhename=huanzhename;
		this.ageId=ageId;
		// No edit data is handed in, so each row gets an empty entry to keep the lists aligned.
		this.listitem1=new ArrayList<Map<String, Object>>();
		for (int i = 0; i < listitem2.size(); i++) {
			listitem1.add(new HashMap<String, Object>());
		}
	}
	/**
	 * The row count follows listitem only, so listitem1 is never read past listitem's size.
	 */
	public int getCount() {
		return listitem.size();
	}

	public Object getItem(int position) {
		return listitem.get(position);
	}

	/**
	 * The id is just the index, so after a move or delete the same id points to a different row.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each listener captures the position from this bind. This stays correct only because moves
	 * and deletes call notifyDataSetChanged, which rebinds every visible row with its new index.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.combat_list_item_edit_fang, null);
			holder = new ViewHolder();
			holder.xuewei = (TextView) convertView.findViewById(R.id.xuewei);
			holder.time=(TextView) convertView.findViewById(R.id.time);
			holder.caozuoll = (LinearLayout) convertView.findViewById(R.id.caozuoll);
		    holder.edit = (TextView) convertView.findViewById(R.id.edit);
			holder.xiangshang = (TextView) convertView.findViewById(R.id.xiangshang);
			holder.xiangxia = (TextView) convertView.findViewById(R.id.xiangxia);
			holder.shanchu = (TextView) convertView.findViewById(R.id.shanchu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// "howlong" wins over "times"; when both are missing or "times" is empty, the time text is
		// cleared.
		String name=(String) listitem.get(position).get("name");
		String howLong = (String) listitem.get(position).get("howlong");
		String times = (String) listitem.get(position).get("times");
		if(howLong != null) {
			holder.time.setText(howLong);
		} else if(times == null || "".equals(times)){
			holder.time.setText("");
		} else {
			holder.time.setText(times);
		}
		holder.xuewei.setText(name);
		
		
		//编辑
		holder.edit.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	com.solnonix.zrwjkdoctor.activity.DzDialog.Builder customBuilder = new com.solnonix.zrwjkdoctor.activity.DzDialog.Builder(context);
        		customBuilder.setTitle("编辑操作手法")
					.setNegativeButton("取消", 
							new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(R.string.logout_notice, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						try{
							// Input is trimmed before parsing. Empty or non-numeric text shows a
							// toast and returns before dismiss is called.
							edit_times = Integer.parseInt(shoufa_time.getText().toString().trim());
						}catch(NumberFormatException e){
							Toast.makeText(context, "请填写有效的时间/次数信息！", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							return;
						}
						// Zero or negative values are refused with a toast and no dismiss call.
						// For example, with "15" in duration mode the entry gets limitType "1",
						// howLong 15 as an Integer and times "", and the row shows "15分钟".
						if(edit_times > 0){
							dialog.dismiss();
							if("1".equals(timeType)){
								// The unused limit is set to "" so only one of howLong or times
								// carries a value. listitem gets the row's new text, so that a
								// redrawn row shows it too.
								listitem1.get(position).put("limitType", "1");
								listitem1.get(position).put("howLong", edit_times);
								listitem1.get(position).put("times", "");
								listitem.get(position).put("howlong", edit_times + "分钟");
								holder.time.setText(edit_times + "分钟");
							}else if("2".equals(timeType)){
								listitem1.get(position).put("limitType", "2");
								listitem1.get(position).put("times", edit_times);
								listitem1.get(position).put("howLong", "");
								// "howlong" must be removed here, because getView prefers
								// "howlong" over "times" and a stale duration would otherwise hide
								// the new count when the row is redrawn.
								listitem.get(position).remove("howlong");
								listitem.get(position).put("times", edit_times + "次");
								holder.time.setText(edit_times + "次");
							} 
						}else{
							Toast.makeText(context, "时间/次数必须大于0！", Toast.LENGTH_SHORT).show();
						}
					}
				});
				// The views are looked up only after create, which supplies the layout. They go
				// into fields, so the confirm handler reads the input of the most recently built
				// dialog.
				Dialog dialog = customBuilder.create(R.layout.dialog_guanlifangbianjifangziitem);
				
				shoufa_caozuo = (EditText) dialog.findViewById(R.id.shoufa_caozuo);
				shoufa_time = (EditText) dialog.findViewById(R.id.shoufa_time);
				radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
				
				// The listener is attached before the check call below, so that call can set
				// timeType. Child 0 maps to duration and child 1 to count. Any other id leaves
				// timeType unchanged.
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {   
                   @Override
                   public void onCheckedChanged(RadioGroup group, int checkedId) {   
                	   try {
							if(group.getChildAt(0).getId() == checkedId){
								timeType = "1";
							}else if(group.getChildAt(1).getId() == checkedId){
								timeType = "2";
							}
						} catch (Exception e) {
							e.printStackTrace();
						}   
                   }   
               });
				// Each dialog opens on the first choice, the duration, whatever was picked in an
				// earlier dialog.
				radioGroup.check(radioGroup.getChildAt(0).getId());
				try{
					// Fills the field with the row's name. A missing name makes toString throw,
					// which is caught, so the dialog still opens with the field unset.
					shoufa_caozuo.setText(listitem.get(position).get("name").toString());
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				
				dialog.show();
	        }
	    });
		
		//向上
		holder.xiangshang.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	xiangshangyi(position);
	        }
	    });
		
		//向下
		holder.xiangxia.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	xiangxiayi(position);
	        }
	    });
		
		//删除
		holder.shanchu.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	// Removes the same index from both lists to keep them aligned. Notifying the
	        	// adapter then rebinds rows so the listeners below the deleted one get their
	        	// shifted positions.
	        	listitem.remove(position);
	        	listitem1.remove(position);
	        	notifyDataSetChanged();
	        }
	    });
		
		return convertView;
	}
	
	private final class ViewHolder {
		public TextView xuewei;
		public TextView  time;
		public LinearLayout caozuoll;
		public TextView  edit;
		public TextView xiangshang;
		public TextView xiangxia;
		public TextView shanchu;
		
	}
	
	/**
	 * Swaps the row with the one above it in both lists. For example, pos 2 swaps entries 1 and 2.
	 * At pos 0 nothing moves and a toast is shown.
	 */
	private void xiangshangyi(int pos){
		if(pos != 0){
			Map<String, Object> map_dangqian = new HashMap<String, Object>();
	        Map<String, Object> map_shangyige = new HashMap<String, Object>();
	        Map<String, Object> map_tijiao_dangqian = new HashMap<String, Object>();
	        Map<String, Object> map_tijiao_shangyige = new HashMap<String, Object>();
	        
	        map_dangqian = listitem.get(pos); // 当前操作手法
	        map_shangyige = listitem.get(pos - 1); // 上一个操作手法
	        
	        map_tijiao_dangqian = listitem1.get(pos); // 当前操作手法
	        map_tijiao_shangyige = listitem1.get(pos - 1); // 上一个操作手法
	        
	        // The maps are swapped as objects, not copied, so any other reference to a row's map
	        // still sees it at its new index.
	        listitem.set(pos - 1, map_dangqian);
	        listitem.set(pos, map_shangyige);
	        
	        listitem1.set(pos - 1, map_tijiao_dangqian);
	        listitem1.set(pos, map_tijiao_shangyige);
	        
	        this.notifyDataSetChanged();
		}else{
			Toast.makeText(context,"已经是第一个！！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Swaps the row with the one below it in both lists. With 3 rows, pos 0 swaps entries 0 and 1,
	 * while pos 2 is the last row, so only the toast is shown.
	 */
	private void xiangxiayi(int pos){
		if((listitem.size() - 1) != pos){
			Map<String, Object> map_dangqian = new HashMap<String, Object>();
	        Map<String, Object> map_xiayige = new HashMap<String, Object>();
	        Map<String, Object> map_tijiao_dangqian = new HashMap<String, Object>();
	        Map<String, Object> map_tijiao_xiayige = new HashMap<String, Object>();
	        
	        map_dangqian = listitem.get(pos);
	        map_xiayige = listitem.get(pos + 1);
	        
	        map_tijiao_dangqian = listitem1.get(pos);
	        map_tijiao_xiayige = listitem1.get(pos + 1);
	        
	        listitem.set(pos + 1, map_dangqian);
	        listitem.set(pos, map_xiayige);
	        
	        listitem1.set(pos + 1, map_tijiao_dangqian);
	        listitem1.set(pos, map_tijiao_xiayige);
	        
	        this.notifyDataSetChanged();
		}else{
			Toast.makeText(context,"已经是最后一个！！", Toast.LENGTH_SHORT).show();
		}
	}
	
}
