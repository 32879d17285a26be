/*
 * Shows the items saved under one unsent count sheet, which are the InvSheetItems rows for the
 * SheetID passed in the launching intent. It uses the pick list layout with its search bar hidden.
 * Rows can be ticked and, as long as at least one stays, removed from the shown list. "Continue
 * add" opens the picking screen for the same sheet, and this screen closes when that returns
 * RESULT_OK or when the static isFinish flag is set by the next resume. On pause, the sheet's
 * InvSheet record is deleted if no rows are loaded, unless the pause was caused by opening the add
 * screen.
 */
package md.Application.PanDian.Activity;

import DataHelper.DataOperation;

import Entity.ParamsForDelete;
import Entity.ParamsForQuery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Adapter.CheckList_unSend_Adapter;
import md.Application.PanDian.Entity.InvItems;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

/**
 * 完成了并保存未发送的盘点清单ACTIVITY
 */
public class CheckList_unSend_Activity extends MDkejiActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private Button back;
	private Button delete;
	private Button scan;
	private Button search;
	private Button addBtn;
	private Button finishBtn;
	private CheckBox selectAll;
	private ListView lvCheck;
	private Context mContext;
	private CheckList_unSend_Adapter myAdapter;
	private RelativeLayout checklist_top;
	private AlertDialog.Builder ad;
	private AlertDialog.Builder adSend;
	private String sheetID;
	/**
	 * Request code for the add screen; only a RESULT_OK with this code closes this screen.
	 */
	private int REQUESTCODE = 1;
	/**
	 * Public and static so it can be set from outside; cleared in onCreate and read in onResume to
	 * close this screen instead of reloading.
	 */
	public static boolean isFinish;
	/**
	 * True only from pressing "continue add" until the next resume, which keeps onPause from
	 * deleting the sheet while the add screen opens.
	 */
	private boolean flagAdd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_list__pandian_);
		mContext = this;
		flagAdd = false;
		isFinish = false;
		back = (Button) findViewById(R.id.pandian_back);
		delete = (Button) findViewById(R.id.pandian_delete);
		scan = (Button) findViewById(R.id.pandian_scan);
		search = (Button) findViewById(R.id.pandian_search);
		lvCheck = (ListView) findViewById(R.id.checkListView);
		selectAll = (CheckBox) findViewById(R.id.pandian_selectAll);
		addBtn = (Button) findViewById(R.id.continueAdd);
		finishBtn = (Button) findViewById(R.id.finishBtn);
		checklist_top = (RelativeLayout) findViewById(R.id.checklist_top);
		// Hides the search and scan bar, which this screen does not use.
		checklist_top.setVisibility(View.GONE);
		scan.setOnClickListener(this);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		selectAll.setOnCheckedChangeListener(this);
		// The launching intent must carry extras with a SheetID, since getExtras() returns null
		// otherwise and this line would throw.
		sheetID = getIntent().getExtras().getString("SheetID");
		initAd();
	}
	/**
	 * 加载未提交传票存储的盘点车间对象物品列表数据
	 */
	private void initForUnSubmit(){
		try {
			ParamsForQuery params =  new ParamsForQuery();
			params.setTableName("InvSheetItems");
			params.setSelection("SheetID = ?");
			params.setSelectionArgs(new String[]{sheetID});
			// Sheet item rows are mapped to InvItems, like the pick list.
			List<Object> objs = DataOperation.dataQuery(params, this, InvItems.class.getName());
			if(objs!=null&&objs.size()>=1){
				List<InvItems> temp = new ArrayList<InvItems>();			
				for(Object obj : objs){
					temp.add((InvItems)obj);
				}
				myAdapter = null;
				myAdapter = new CheckList_unSend_Adapter(CheckList_unSend_Activity.this,temp);
			}else{
				// myAdapter is not reset here, so an adapter from an earlier resume stays in
				// place.
				Toast.makeText(this, "盘点清单中尚无物品", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this,"查询出错，请稍后再试",Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onResume(){
		super.onResume();
		flagAdd = false;
		if(isFinish){
			finish();
		}else{
			initForUnSubmit();			
			lvCheck.setAdapter(myAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pandian_back:
			finish();
			break;
		case R.id.pandian_delete:
			if(getCheck())
				ad.show();		//点击删除之后弹出提示框
			break;	
		case R.id.continueAdd: //点击添加之后
			// Set before starting the add screen, because its launch pauses this one and onPause
			// checks this flag.
			flagAdd = true;
			Intent intent = new Intent(this,Panding_PanDian_Activity.class);
			// Tells the add screen it was opened from an existing sheet, and passes the sheet it
			// adds to.
			intent.putExtra("From", true); 
			intent.putExtra("SheetID", sheetID);
			startActivityForResult(intent,REQUESTCODE);
			break;
		case R.id.finishBtn: //点击完成按钮之后
			// Leaving still goes through onPause, so a sheet with no loaded rows is deleted here
			// too.
			finish();
			break;
		default:
			break;
		}
	}
	
	private boolean getCheck() {
		boolean flag = false;
		if(myAdapter!=null){
			List<InvItems> temp = myAdapter.getList();
			for(InvItems item : temp){
				if(item.isChecked()){
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if(myAdapter!=null&&myAdapter.getList()!=null){
			List<InvItems> temp = myAdapter.getList();
			for(InvItems item : temp){
				item.setChecked(isChecked);
			}
			myAdapter.notifyDataSetChanged();
		}
	}
	
	
	private void initAd(){
		ad = new AlertDialog.Builder(mContext);
		ad.setTitle("确认删除");
		ad.setMessage("确定要从盘点清单中删除该记录吗？");
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface arg0, int arg1) {				
				deleteItems();	
			}
		});
		ad.setNegativeButton("取消",new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				return;
			}
		});
		ad.setCancelable(true);
	}
	
	/**
	 * Message 0 shows the warning that a sheet cannot be emptied row by row.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				Toast.makeText(CheckList_unSend_Activity.this, "清空所有数据请直接删除单据", Toast.LENGTH_LONG).show();
			}
		};
	};
	public void deleteItems(){
		if(myAdapter!=null){			
			List<InvItems> temp = myAdapter.getList();
			List<InvItems> temp2 = new ArrayList<InvItems>();
			for(InvItems item : temp){
				if(item.isChecked())
					temp2.add(item);
			}
			// When every row is ticked, nothing is removed and the warning shows: with 3 rows all
			// ticked 3 == 3 and the warning shows, while with 2 of 3 ticked the 2 are removed.
			if(temp.size()==temp2.size()){
				handler.sendEmptyMessage(0);
			}else{
			for(InvItems item : temp2){
				if(item.isChecked()){
					myAdapter.removeItem(item);		//将删除的条目从listview中略过	
				}
			}
			myAdapter.notifyDataSetChanged();
			
			}
		}
		
	}
	
	/**
	 * Runs on every pause, including when the add screen opens on top of this one. If no rows are
	 * loaded and the add screen is not being opened, the sheet's InvSheet record is deleted.
	 */
	@Override
	public void onPause(){
		super.onPause();
		// For example, pressing back on a sheet whose item query returned nothing removes the
		// sheet, while pressing "continue add" does not.
		if(!flagAdd&&!checkAdapter()){
			deleteSheet();
		}
	}
	private boolean checkAdapter(){
		boolean result = false;
		if(myAdapter!=null&&myAdapter.getList()!=null&&myAdapter.getCount()>0)
			result = true;
		return result;
	}
	/**
	 * Only the InvSheet row for this SheetID is targeted, and a failure is printed, not shown to
	 * the user.
	 */
	private void deleteSheet(){
		ParamsForDelete del = new ParamsForDelete();
		del.setDeleteTable("InvSheet");
		del.setWhereClause("SheetID = ?");
		del.setWhereArgs(new String[]{sheetID});
		try {
			boolean isSuccess = DataOperation.dataDelete(del, mContext);
			if(isSuccess)
				System.out.println("删除订单成功");
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("删除失败");
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful add closes this screen as well, instead of reloading it.
		if(resultCode == Activity.RESULT_OK&&requestCode == REQUESTCODE){
			finish();
		}
	}
}
