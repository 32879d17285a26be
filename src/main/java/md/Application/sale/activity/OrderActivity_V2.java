/*
 * Hosts Order_Oredering_Fragment_V2 for order submission, using the same activity_order layout and
 * the same view IDs. onCreate wires the back button, copies the cart list and count strings from
 * the launching intent into fields, and then adds the V2 fragment with them as arguments. The
 * fields must be read before the fragment is built. On back, the result for the caller is chosen
 * from static flags on Order_Oredering_Fragment.
 */
package md.Application.sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import md.Application.R;
import md.Application.sale.fragment.Order_Oredering_Fragment;
import md.Application.sale.fragment.Order_Oredering_Fragment_V2;
import md.FormActivity.MDkejiActivity;

import utils.ShoppingCart_Item;

public class OrderActivity_V2 extends MDkejiActivity implements View.OnClickListener {

	private Order_Oredering_Fragment_V2 orderFragment;

	public ImageButton saveOreder;
	public ImageButton sendOrder;

	private TextView tvTitle;

	public ImageButton imBack;

	private List<ShoppingCart_Item> goods;
	private String AmoCount;
	private String ItemsCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		initView();
		initDataFromIntent();
		loadOrderFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_back_order:
			// The decision reads static flags declared on Order_Oredering_Fragment, not fields of
			// the V2 fragment hosted here. isDisChange wins, and when neither flag is set the
			// caller receives RESULT_CANCELED.
			if (Order_Oredering_Fragment.isDisChange) {
				OrderActivity_V2.this.setResult(Activity.RESULT_OK, new Intent(this,this.getIntent().getClass()));
				OrderActivity_V2.this.finish();
			} else {
				if (Order_Oredering_Fragment.isPrintError) {
					Intent intent=new Intent(this,this.getIntent().getClass());
					// Only this branch puts the int extra isFinish, with value 1, into the
					// returned intent.
					intent.putExtra("isFinish", 1);
					OrderActivity_V2.this.setResult(Activity.RESULT_OK,intent );
					OrderActivity_V2.this.finish();
				}else{
			OrderActivity_V2.this.finish();
				}
			}
			break;
		}
	}

    @Override
    public void finish(){
        orderFragment=null;
        super.finish();
        //释放一些资源

    }

    @Override
    protected void onDestroy(){
        orderFragment=null;
        super.onDestroy();
    }

	private void initView() {
		this.tvTitle = ((TextView) OrderActivity_V2.this.findViewById(R.id.textView1));
		this.tvTitle.setText("提交单据");
		this.imBack = ((ImageButton) this.findViewById(R.id.im_back_order));
		this.imBack.setOnClickListener(this);
	}

	private void initDataFromIntent() {
		// The launching intent must carry extras holding GoodList, ACount and ItemsCount. GoodList
		// must be a Serializable List of ShoppingCart_Item, because it is cast to Serializable
		// below.
		this.goods = (List<ShoppingCart_Item>) this.getIntent().getExtras().get("GoodList");
		this.AmoCount = this.getIntent().getExtras().getString("ACount");
		this.ItemsCount = this.getIntent().getExtras().getString("ItemsCount");
	}

	// 装载订单页面
	private void loadOrderFragment() {
		// orderFragment is null on a fresh create, so the else branch runs and adds a new V2
		// fragment into fragment_container_order.
		if (orderFragment != null && orderFragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().show(orderFragment).commit();
		} else {
		    orderFragment = new Order_Oredering_Fragment_V2();
			Bundle bundle = new Bundle();
			// The fragment receives the cart list under Order, while the two count strings keep
			// their intent keys.
			bundle.putSerializable("Order", (Serializable) goods);
			bundle.putString("ACount", AmoCount);
			bundle.putString("ItemsCount",ItemsCount);
			orderFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container_order, orderFragment).commit();
		}
	}

}
