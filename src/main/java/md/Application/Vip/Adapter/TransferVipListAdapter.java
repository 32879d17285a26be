/*
 * A read-only version of the member row adapter. convert fills in name, phone, last purchase day,
 * points, total amount and purchase count for one Vip and starts the avatar load. These rows have
 * no check mark and no click handling. Points and amount are formatted by FormatMoney using the
 * context, while the purchase count is shown as the Vip returns it.
 */
package md.Application.Vip.Adapter;

import Bussiness.FormatMoney;

import NetInterface.ImageLoader;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

import utils.Vip;

public class TransferVipListAdapter extends CommonAdapter<Vip> {
	private ImageLoader imageLoader;

	public TransferVipListAdapter(Context context, List<Vip> itemList) {
		super(context, itemList);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public void convert(CommonViewHolder holder, Vip vip) {
		// A null entry returns early, so its row keeps whatever a recycled view last showed.
		if (vip == null)
			return;
		// 初始化ui
		TextView tv_name = holder.getView(R.id.tv_name);
		ImageView img_icon = holder.getView(R.id.img_icon);
		TextView tv_phone = holder.getView(R.id.tv_phone);
		TextView tv_lst_date = holder.getView(R.id.tv_lst_date);
		TextView tv_score = holder.getView(R.id.tv_score);
		TextView tv_amo = holder.getView(R.id.tv_amo);
		TextView tv_qua = holder.getView(R.id.tv_qua);

		String vname = vip.getVipName();
		String vUrl = vip.getPicturePath();
		String phone = vip.getHandPhone();
		String lstdate = vip.getLastBuyDay();
		String score = FormatMoney.formateQuaBySysValue(vip.getScore(), mContext);
		String amo = FormatMoney.formateAmoBySysValue(vip.getTotalAmo(), mContext);
		String qua = vip.getTotalBuyTimes();

		tv_name.setText(vname);
		tv_phone.setText(phone);
		tv_lst_date.setText(lstdate);
		tv_score.setText(score);
		tv_amo.setText(amo);
		tv_qua.setText(qua);
		// The avatar is loaded by ImageLoader and is not awaited before convert returns.
		imageLoader.DisplayImage(vUrl, mContext, img_icon);
	}

	@Override
	public int getLayoutID() {
		return R.layout.item_transfer_vip;
	}
}
