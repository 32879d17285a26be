/*
 * Shows several search hits as a list and returns the tapped one to the caller. The Goods list
 * passed under the List extra is wrapped into InvItems for the adapter. Tapping a row returns that
 * InvItems under the InvItems extra with RESULT_OK and finishes, and the caller reads it back in
 * onActivityResult.
 */
package md.Application.PanDian.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import md.Application.PanDian.Adapter.SearchResult_InvItems_Adapter;
import md.Application.PanDian.Entity.InvItems;
import md.Application.R;
import md.FormActivity.MDkejiActivity;

import utils.Goods;

public class SearchResultActivity extends MDkejiActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private Button btnBack;
	private Button btnSearch;
	private List<Goods> goodList;// 数据库返回源数据
	private ListView listView;
	private SearchResult_InvItems_Adapter myAdapter;
	private List<InvItems> items;// 列表加载对象
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// The caller puts a Serializable list of Goods under the "List" key.
		goodList = (List<Goods>)getIntent().getSerializableExtra("List");
		listView = (ListView)findViewById(R.id.listView1);
		btnBack = (Button)findViewById(R.id.pandian_imageView2);
		btnSearch = (Button)findViewById(R.id.pandian_imageView3);
		items = new ArrayList<InvItems>();
		
		listView.setOnItemClickListener(this);//监听列表点击
		btnBack.setOnClickListener(this);//返回按钮监听
		btnSearch.setOnClickListener(this);//搜索图标
		
		initView();
	}
	private void initView(){

		// Items are built in goodList order, so adapter positions match the order the search
		// returned.
		for (Goods goods : goodList) {
			InvItems inv = new InvItems(goods);
			items.add(inv);
		}
		myAdapter = new SearchResult_InvItems_Adapter(SearchResultActivity.this,items);
		listView.setAdapter(myAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's InvItems list; the whole object is sent back
		// serialized, not just an id.
		InvItems mInvItems = (InvItems) myAdapter.getItem(position);
		Intent intent = new Intent(SearchResultActivity.this, getIntent().getClass());
		Bundle bundle = new Bundle();
		bundle.putSerializable("InvItems", mInvItems);
		intent.putExtras(bundle);
		SearchResultActivity.this.setResult(RESULT_OK, intent);//返回一个点击的商品信息
		SearchResultActivity.this.finish();//关闭本页面
	}
	@Override
	public void onClick(View v) {
		// 按钮点击暂不处理
		switch (v.getId()) {
		case R.id.pandian_imageView2://返回按钮
			break;
		case R.id.pandian_imageView3://搜索图标
			break;

		}
	}
	
}
