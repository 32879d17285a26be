/*
 * Displays a stock list whose adapter is built from one fixed sample item rather than fetched
 * data. onActivityCreated finds the list in the activity's view tree and attaches the adapter
 * returned by init.
 */
package md.Application.Fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import md.Application.Adapters.StockAdapter;
import md.Application.R;
import md.FormActivity.MDkejiFragment;

import utils.Stock_Goods;

/**
 * 出货和退货详情的全部列表片段
 */
public class Stock_Saled_Fragment extends MDkejiFragment {

	private ListView lv;
	public static Stock_Saled_Fragment mInstance;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stock_saled_all,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		lv = (ListView) getActivity().findViewById(R.id.list_stock);
		lv.setAdapter(init());
	}

	public StockAdapter init() {

		// Each call builds a new single-item list, a decoded drawable as the image plus fixed
		// title, description, price, sales, id and count strings, and wraps it in a new
		// StockAdapter.
		List<Stock_Goods> list = new ArrayList<Stock_Goods>();
		Stock_Goods g = new Stock_Goods();
		g.setImage(BitmapFactory.decodeResource(getResources(),
				R.drawable.product_photo2));
		g.setDescription("纯天然，无公害");
		g.setPrice("199");
		g.setSaleroom("597");
		g.setTitle("玉兰油");
		g.setId("IOS9001");
		g.setCount("3");
		list.add(g);
		return new StockAdapter(getActivity(), list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared instance only if it is this one, so getInstance creates a new fragment
		// after this one is destroyed.
		if (mInstance == this) {
			mInstance = null;
		}
	}

	public static Stock_Saled_Fragment getInstance() {
		if (mInstance == null) {
			mInstance = new Stock_Saled_Fragment();
		}
		return mInstance;
	}
}
