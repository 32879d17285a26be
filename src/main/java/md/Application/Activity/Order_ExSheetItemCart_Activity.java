/*
 * Lists the items passed in under "Items" and lets the user delete the checked ones after
 * confirming in a dialog. Each pause writes every item in the received list back through its
 * upDateContent. When a deletion leaves the adapter empty, delteSheet is called.
 */
package md.Application.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.ExSheetItemCartlAdapter;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.PosExItems;

/**
 * 商品清单
 */
public class Order_ExSheetItemCart_Activity extends MDkejiActivity implements
		View.OnClickListener {
	private ImageButton imBack, imDelete;
	private ListView lv;
	private ExSheetItemCartlAdapter myAdapter;
	private String SheetID;
	private AlertDialog.Builder ad;
	private List<PosExItems> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order__ex_sheet_item_cart_);
		imBack = (ImageButton) findViewById(R.id.im_back_order);
		imDelete = (ImageButton) findViewById(R.id.im_delete);
		lv = (ListView) findViewById(R.id.listView1);
		SheetID = (String) getIntent().getExtras().get("SheetID");
		imBack.setOnClickListener(this);
		imDelete.setOnClickListener(this);
		initAd();
		initItems();
	}

	private void initItems() {
		// This is an unchecked cast of the extra; if the extra is missing, myAdapter stays null
		// and both the delete check and the deletion do nothing.
		items = (List<PosExItems>) getIntent().getExtras().get("Items");
		if (items != null) {
			myAdapter = new ExSheetItemCartlAdapter(this, items);
			lv.setAdapter(myAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back_order:
			finish();
			break;
		case R.id.im_delete:
			// 购物车内有被选中的商品
			if (getCheck()) {
				ad.show();
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		if (items == null) {
			return;
		}
		// Each item is saved on its own; dataBaseOpration prints a failure and the loop goes on
		// with the next item.
		for (PosExItems i : items) {
			dataBaseOpration(i);
		}
	}

	// 判断购物车是否有被选中的商品
	private boolean getCheck() {
		boolean check = false;
		if (myAdapter != null) {
			List<PosExItems> carts = myAdapter.getList();
			for (PosExItems i : carts) {
				if (i.isChecked()) {
					check = true;
					break;
				}
			}
		}
		return check;
	}

	private void dataBaseOpration(PosExItems item) {
		try {
			item.upDateContent(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	// 初始化AlertDialog
	private void initAd() {
		// Built once and shown again on every delete tap; confirming runs deleteItems, cancelling
		// only closes the dialog.
		ad = new AlertDialog.Builder(this);
		ad.setTitle("确认删除");
		ad.setMessage("确定要从购物清单中删除该记录吗？");
		ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteItems();
			}
		});
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		});
		ad.setCancelable(true);
	}

	public void deleteItems() {
		if (myAdapter != null) {
			List<PosExItems> list = myAdapter.getList();
			// Checked rows are collected first and removed in a second loop, so the adapter's list
			// is never changed while it is being iterated.
			List<PosExItems> delete = new ArrayList<PosExItems>();
			for (PosExItems i : list) {
				if (i.isChecked()) {
					delete.add(i);
				}
			}
			for (PosExItems i : delete) {
				if (i.isChecked()) {
					myAdapter.removeItem(i);

				}
			}
			myAdapter.notifyDataSetChanged();
			// Emptying the list through deletion calls the sheet hook.
			if (myAdapter.getCount() < 1) {
				delteSheet();
			}
		}
	}

	private void delteSheet() {

	}
}
