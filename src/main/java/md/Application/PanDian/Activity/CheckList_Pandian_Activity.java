/*
 * Shows the stock-count pick list held in the InvItems table and lets the user tick rows, remove
 * ticked rows from the shown list, filter it and go on to the bill detail screen. The list comes
 * from the table on every resume, and the search filters from the search button, a camera scan or
 * a keyed scanner input all go through searchFromDatabase. The shared myAdapter field holds
 * whatever is shown. It is null when the table is empty, and the delete, select-all and finish
 * handlers each check for that before touching it.
 */
package md.Application.PanDian.Activity;

import DataHelper.DataOperation;

import Entity.ParamsForQuery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ellalin.barcode.app.Capture;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Adapter.CheckList_Adapter;
import md.Application.PanDian.Entity.InvItems;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Toastor;

public class CheckList_Pandian_Activity extends MDkejiActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
	private Button back;
	private Button delete;
	private Button scan;
	private Button search;
	private Button addBtn;
	private Button finishBtn;
	private CheckBox selectAll;
	private ListView lvCheck;		//盘点清单LIST
	private Context mContext;
	private CheckList_Adapter myAdapter;//加载数据的adapter
	private int From;
	private AlertDialog.Builder ad;	//弹出对话框
	private AlertDialog.Builder adSend;
	private EditText searchText;
	/**
	 * Last code returned by the camera scanner, which is then used as the search term.
	 */
	private String searchKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_list__pandian_);
		mContext = this;
		back = (Button) findViewById(R.id.pandian_back);
		delete = (Button) findViewById(R.id.pandian_delete);
		scan = (Button) findViewById(R.id.pandian_scan);
		searchText = (EditText) findViewById(R.id.checkListSearchText);
		search = (Button) findViewById(R.id.pandian_search);
		lvCheck = (ListView) findViewById(R.id.checkListView);
		selectAll = (CheckBox) findViewById(R.id.pandian_selectAll);
		addBtn = (Button) findViewById(R.id.continueAdd);
		finishBtn = (Button) findViewById(R.id.finishBtn);
		searchText.addTextChangedListener(new searchTextWatch());    //输入框监听事件
		scan.setOnClickListener(this);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		delete.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		finishBtn.setOnClickListener(this);
		selectAll.setOnCheckedChangeListener(this);
		initAd();
	}
	@Override
	public void onResume(){
		super.onResume();
		// Rebuilds the adapter from the whole table, so any earlier search result is replaced;
		// when the table is empty myAdapter is null and setAdapter(null) leaves the list empty.
		initListAdapter();	
		lvCheck.setAdapter(myAdapter);			
	}
	private void initListAdapter(){	
		/*
		 * 先通过ParamsForQuery实体类封装数据库查询信息，
		 * 然后通过DataOperation内的dataQuery方法实现数据库查询操作；查询结果以List<Object>形式返回
		 * 而后将查询结果存入List<InvItems>中
		 * 
		 * 如果查询到有记录，则加载到listview显示；否则提示清单中尚无物品。
		 */
		try {
			ParamsForQuery params =  new ParamsForQuery();
			params.setTableName("InvItems");
			// dataQuery maps each row to an instance of the class named here, which is what makes
			// the casts to InvItems below hold.
			List<Object> objs = DataOperation.dataQuery(params, this, InvItems.class.getName());
			if(objs!=null&&objs.size()>=1){
				List<InvItems> temp = new ArrayList<InvItems>();			
				for(Object obj : objs){
					temp.add((InvItems)obj);
				}
				myAdapter = null;
				myAdapter = new CheckList_Adapter(this,temp);
			}else{
				Toastor.showShort(mContext, "盘点清单中尚无物品");
				// Clearing the adapter makes getCheck and checkAdapter report false, so delete and
				// finish do nothing while the table is empty.
				myAdapter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.pandian_back:
			finish();
			break;
		case R.id.pandian_delete:
			// The confirmation only opens when at least one row is ticked; otherwise the tap does
			// nothing.
			if(getCheck())
				ad.show();		//弹出对话框
			break;	
		case R.id.continueAdd:	//返回上一级界面继续添加
			finish();			 
			break;
		case R.id.finishBtn:	//完成按钮功能，在myAdapter不为空的情况下进入详表填写页面
			// The detail screen opens only when at least one row is loaded.
			if(checkAdapter())
				startActivity(new Intent(mContext,BillDetail_Pandian_Activity.class));
			break;
		case R.id.pandian_scan:		//扫描按钮功能
			Capture.startScanWithFeature(this, 1);
			break;
		case R.id.pandian_search:
			 // Same path as a scan result, using whatever is in the box, including an empty
			 // string, which matches every row.
			 searchFromDatabase(searchText.getText().toString());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stops at the first ticked item; false when no adapter is loaded or nothing is ticked.
	 */
	private boolean getCheck() {		//判断是否有盘点条目被选中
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
	
	private boolean checkAdapter(){
		boolean result = false;
		if(myAdapter!=null&&myAdapter.getList()!=null&&myAdapter.getCount()>0)
			result = true;
		return result;
	}

	@Override							//全选功能
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if(myAdapter!=null&&myAdapter.getList()!=null){
			List<InvItems> temp = myAdapter.getList();
			for(InvItems item : temp){
				item.setChecked(isChecked);
			}
			myAdapter.notifyDataSetChanged();
		}
	}
		
	private void initAd(){				//初始化删除确认对话框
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
	
	private void deleteItems(){			//完成删除功能
		if(myAdapter!=null){			
			List<InvItems> temp = myAdapter.getList();
			// Ticked items are gathered into a separate list first, so removeItem does not change
			// the list being walked by the first loop.
			List<InvItems> temp2 = new ArrayList<InvItems>();
			for(InvItems item : temp){
				if(item.isChecked())
					temp2.add(item);
			}
			for(InvItems item : temp2){
				if(item.isChecked()){				
					myAdapter.removeItem(item);		
				}
			}
			myAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * 通过条形码、料号或品名到数据库中去查找所需的物品，并将查询到的结果显示在本Activity的ListView中
	 * @param checkstring
	 */
	private void searchFromDatabase(String checkstring){
		try {
			ParamsForQuery params =  new ParamsForQuery();
			params.setTableName("InvItems");
			// The term is matched as a substring of any of the three columns, for example "123"
			// finds an ItemsID, BarCode or ItemsName containing 123.
			params.setSelection("ItemsID Like ? OR BarCode Like ? OR ItemsName Like ?");
			params.setSelectionArgs(new String[]{"%"+checkstring+"%","%"+checkstring+"%","%"+checkstring+"%"});
			List<Object> objs = DataOperation.dataQuery(params, this, InvItems.class.getName());
			if(objs!=null&&objs.size()>=1){
				List<InvItems> temp = new ArrayList<InvItems>();			
				for(Object obj : objs){
					temp.add((InvItems)obj);
				}
				// A match replaces the shown list with only the matching rows, and later delete
				// and select-all act on that subset.
				myAdapter = new CheckList_Adapter(mContext,temp);
				if(myAdapter != null && myAdapter.getCount() > 0){
					lvCheck.removeAllViewsInLayout();
					lvCheck.setAdapter(myAdapter);
				}else{
					Toast.makeText(mContext, "查询不到该物品", Toast.LENGTH_SHORT).show();
				}
			}else{
				// No match leaves the current adapter and list as they were.
				Toast.makeText(mContext,"盘点清单中尚无物品",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext,"查询出错，请稍后再试",Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * onActivityResult
	 * 接收Barcode传回来的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == Capture.REQUEST_CODE){		
			String fromcapture = Capture.scanForResult(requestCode, resultCode, data);
			if (!TextUtils.isEmpty(fromcapture)) {
				// Writing the code into the box also runs the text watcher, but it only searches
				// when the text ends in a line break, so a plain scan result is searched once,
				// below.
				searchText.setText(fromcapture);
				searchKey = fromcapture;  
				searchFromDatabase(searchKey);
			}
		}
	}
	
	/**
	 * Handles scanner guns that type the code followed by a line break into the search box.
	 */
	private final class searchTextWatch implements TextWatcher{
		@Override
		public void afterTextChanged(Editable s) {
			// 扫码枪输入以换行结束：去掉末尾的\n或\r\n后按输入内容查询
			if (s != null && !"".equals(s.toString()) && s.length() > 2) {
				int a = s.length() - 1;
				int b = s.length() - 2;
				char charToDeleteMore = s.charAt(a);
				char charToDelete = s.charAt(b);

				if (charToDeleteMore == '\n') {
					if (charToDelete == '\r') {
						    s.delete(b,a+1);
						Log.i("after1被执行", "Editable s = " + s.toString());
					} else {
						s.delete(a,a + 1);				
						Log.i("after2被执行", "Editable s = " + s.toString());
					}
					// Deleting the break runs this method again, but the text no longer ends in
					// '\n', so the search runs only once.
					searchFromDatabase(s.toString());
				}
			}
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	}
}
