/*
 * Edits the items of one unsent callout sheet, named by the SheetID extra. Rows carry checkboxes
 * and can be deleted after a confirm dialog, selected all at once, or opened in
 * ItemFillwithSizeInput to change quantity, size and colour. Each onResume reloads the sheet's
 * rows from CalloutSheetItems into a new adapter, unless the static isFinish flag tells the screen
 * to close. FinishSelf reports the adapter's total quantity and amount back to the caller. On
 * pause, if no rows remain, the CalloutSheet row for this sheet is deleted.
 */
package md.Application.CallOut.Application;

import Bussiness.FormatMoney;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForQuery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.CallOut.Adapter.CalloutBillItem_unSend_Adapter;
import md.Application.R;
import md.ControlView.ItemFillwithSizeInput;
import md.FormActivity.MDkejiActivity;

import utils.CalloutItems;
import utils.EntityDataUtil;

public class CalloutUnsendItemActivity extends MDkejiActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,AdapterView.OnItemClickListener{
	private Button back;
	private Button delete;
	private Button scan;
	private Button search;
	private Button addBtn;
	private Button finishBtn;
	private CalloutBillItem_unSend_Adapter myAdapter;
	private EditText searchText;
	private RelativeLayout layoutMiss;
	
	private ListView lvCheck;
	private Context mContext;
	private AlertDialog.Builder adSend;
	private AlertDialog.Builder ad;
	private int REQUESTCODE = 1;
	private int REQUESTCODE_INPUT = 2;
	private CheckBox selectAll;
	//传过来的单据号
	private String sheetID;
	
	
	/**
	 * Row index saved by onItemClick, so onActivityResult knows which adapter item the returned
	 * size and colour apply to.
	 */
	private int position;
	private boolean flagAdd;
	
	//为true时在onResume中直接finish()
	public static boolean isFinish;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_list__pandian_);
		mContext = this;
		flagAdd = false;
		isFinish = false;
		back = (Button)this.findViewById(R.id.pandian_back);
		delete = (Button)this.findViewById(R.id.pandian_delete);
		scan = (Button)this.findViewById(R.id.pandian_scan);
		searchText = (EditText)this.findViewById(R.id.checkListSearchText);
		search = (Button)this.findViewById(R.id.pandian_search);
		lvCheck = (ListView)this.findViewById(R.id.checkListView);
		selectAll = (CheckBox)this.findViewById(R.id.pandian_selectAll);
		addBtn = (Button)this.findViewById(R.id.continueAdd);
		finishBtn = (Button)this.findViewById(R.id.finishBtn);
	
		//隐藏继续增加
		addBtn.setVisibility(View.GONE);
		layoutMiss = (RelativeLayout)this.findViewById(R.id.checklist_top);
		layoutMiss.setVisibility(View.GONE);
		// With the top layout gone, the list is re-anchored between the header view and the bottom
		// button bar.
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.addRule(RelativeLayout.BELOW, R.id.pandian_imageView1);  
		llp.addRule(RelativeLayout.ABOVE, R.id.checkListButtom);
		lvCheck.setLayoutParams(llp); 
		
		lvCheck.setOnItemClickListener(this);
		scan.setOnClickListener(this);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		
		selectAll.setOnCheckedChangeListener(this);
			
		sheetID = this.getIntent().getExtras().getString("SheetID");
		
		initAd();
	}
	
	/**
	 * Replaces myAdapter with the sheet's current rows from the database. When there are none, it
	 * only shows a toast and myAdapter keeps its previous value, which is null on the first
	 * resume.
	 */
	private void initForUnSubmit(){
		try {
			ParamsForQuery query = new ParamsForQuery();
			query.setTableName("CalloutSheetItems");
			query.setSelection("SheetID = ?");
			query.setSelectionArgs(new String[]{sheetID});
			List<Object> list = DataOperation.dataQuery(query, this,
					CalloutItems.class.getName());
			if (list != null && list.size() >= 1) {
				List<CalloutItems> listTemp = new ArrayList<CalloutItems>();
				for (Object obj : list) {
					listTemp.add((CalloutItems) obj);
				}
				myAdapter = null;
				myAdapter = new CalloutBillItem_unSend_Adapter(this,listTemp);
			} else {
				Toast.makeText(this, "调出单中尚无物品", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "查询出错，请稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		if (isFinish){
			this.finish();
		} else {
		Log.i("onResume", "执行了++++++++++++++++++++++");
		initForUnSubmit();
		lvCheck.setAdapter(myAdapter);}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finishBtn:
			FinishSelf();
			break;
		case R.id.pandian_back:
			FinishSelf();
			break;
		case R.id.pandian_delete:
			// The confirm dialog opens only when at least one row is checked; otherwise the button
			// does nothing.
			if (getCheck()){
			ad.show();
		}
		break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored. An OK result for request 1 closes this
		// screen as well, and for request 2 the returned strings describe the edited row.
		if (resultCode == RESULT_OK){
			if (requestCode == REQUESTCODE){
				this.finish();
			} else if (requestCode == REQUESTCODE_INPUT){
				String pQua = data.getStringExtra("pQua");
				String mQua = data.getStringExtra("mQua");
				//尺码id
				String sizeID = data.getStringExtra("SizeID");
				//尺码名称
				String sizeNm = data.getStringExtra("SizeName");
				//尺码代码
				String sizeFieldName = data.getStringExtra("SizeFileName");
				//颜色id
				String colorID = data.getStringExtra("ColorID");
				//颜色名称
				String colorNm = data.getStringExtra("ColorName");
				// A new item is built from the clicked one, and setNewItem receives both the
				// source and the new item for that position.
				if (myAdapter != null){
					CalloutItems source = (CalloutItems)myAdapter.getItem(position);
					CalloutItems target = EntityDataUtil.getNewItemFromOld(source,mContext);
					target.setPQua(pQua,mContext);
					target.setMQua(mQua,mContext);
					target.setSizeID(sizeID);
					target.setSizeName(sizeNm);
					target.setSizeFieldName(sizeFieldName);
					target.setColorID(colorID);
					target.setColorName(colorNm);
				
					// A missing size becomes an empty id, and a missing or empty colour becomes id
					// 0 with the name (无颜色).
					if (target.getSizeID() == null){
						target.setSizeID("");
					}
					if (target.getColorID() == null || "".equals(target.getColorID())){
						target.setColorID("0");
						target.setColorName("(无颜色)");
					}
					myAdapter.setNewItem(position, target, source);
					myAdapter.notifyDataSetChanged();
				}
			}
		
		}
			
	}
	
/**
 * Returns true as soon as any item in the adapter is checked, and false when there is no adapter
 * or nothing is checked.
 */
private boolean getCheck(){
	boolean flag = false;
	if (myAdapter != null){
		List<CalloutItems> list = myAdapter.getList();
		for (CalloutItems item : list){
			if (item.isChecked()){
				flag = true;
				break;
			}
		}
	}
	return flag;
}	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (myAdapter != null){
			if (myAdapter.getList() != null){
				for (CalloutItems item : myAdapter.getList()){
					item.setChecked(isChecked);
				}
				myAdapter.notifyDataSetChanged();
			}
		}

	}
	
	/**
	 * Only the positive button acts, by calling deleteItems; cancelling or dismissing does
	 * nothing.
	 */
	private void initAd() {
		ad = new AlertDialog.Builder(mContext);
		ad.setTitle("确认删除");
		ad.setMessage("确定要从盘点清单中删除该记录吗？");
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteItems();
				
			}
		});
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		ad.setCancelable(true);
	}
	
	/**
	 * 从适配器中删除在界面上选中的条目，并且刷新Adapter
	 */
	public void deleteItems(){
		if (myAdapter != null){
			List<CalloutItems> list = myAdapter.getList();
			// Checked items are first copied to a separate list, so that removeItem is not called
			// while looping over the adapter's list.
			List<CalloutItems> tempList = new ArrayList<CalloutItems>();
			for (CalloutItems item : list){
				if (item.isChecked()){
					tempList.add(item);
				}
			}
			for (CalloutItems item : tempList){
				if (item.isChecked()){
					myAdapter.removeItem(item);
				}
			}
			myAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if (!checkAdapter()){
			deleteSheet();
		}
	}
	
	/**
	 * Returns true only when an adapter exists with a list and at least one row.
	 */
	private boolean checkAdapter(){
		boolean flag = false;
		if (myAdapter != null && myAdapter.getList() != null && myAdapter.getCount() > 0){
			flag = true;
		}
		return flag;
	}
	
	private void deleteSheet(){
		ParamsForDelete pfd = new ParamsForDelete();
		pfd.setDeleteTable("CalloutSheet");
		pfd.setWhereClause("SheetID = ?");
		pfd.setWhereArgs(new String[]{sheetID});
		try {
			DataOperation.dataDelete(pfd, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With at least one row, sets RESULT_OK carrying the adapter's total quantity as QUA and its
	 * amount, formatted by FormatMoney.setPrice, as AMO. With no rows no result is set, so the
	 * caller gets the default RESULT_CANCELED.
	 */
	public void FinishSelf(){
		if (myAdapter != null && myAdapter.getCount() > 0) {
			Intent ite = new Intent(this, getIntent().getClass());
			ite.putExtra("QUA", String.valueOf(myAdapter.getQua()));
			ite.putExtra("AMO",
					FormatMoney.setPrice(Double.valueOf(myAdapter.getAmo())));
			setResult(RESULT_OK, ite);
		}
		this.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		CalloutItems selectItem = (CalloutItems)myAdapter.getItem(position);
		Intent in = new Intent(this, ItemFillwithSizeInput.class);
		this.position = position;
		in.putExtra("Type", 0);
		Bundle bd = new Bundle();
		bd.putSerializable("Item",selectItem);
		in.putExtra("GroupID", selectItem.getGroupID());
		in.putExtra("SizeID", selectItem.getSizeID());
		in.putExtra("ColorID", selectItem.getColorID());
		in.putExtras(bd);
		startActivityForResult(in,
				REQUESTCODE_INPUT);
	}
}
