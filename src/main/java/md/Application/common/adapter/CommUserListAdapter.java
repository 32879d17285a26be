/*
 * Binds each User in the list to a row of the item_user layout. Name and code go into two text
 * views, and a picture address is built from the current enterprise's picture base plus the user's
 * own path, then handed to one ImageLoader created with the adapter.
 */
package md.Application.common.adapter;

import NetInterface.ImageLoader;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import md.Application.R;
import md.Application.common_adapter.CommonAdapter;
import md.Application.common_adapter.CommonViewHolder;

import utils.Enterprise;
import utils.User;

public class CommUserListAdapter extends CommonAdapter<User> {

    /**
     * One loader shared by every row, created once in the constructor rather than per row.
     */
    private ImageLoader imageLoader;

    public CommUserListAdapter(Context context, List<User> datas) {
        super(context, datas);
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.item_user;
    }

    @Override
    public void convert(CommonViewHolder holder, User bean) {

        if (bean != null) {
            TextView vName = (TextView) holder.getView(R.id.tv_name);
            TextView vCode = (TextView) holder.getView(R.id.tv_code);
            ImageView vImg = (ImageView) holder.getView(R.id.img_icon);

            String name = bean.getUserName();
            String codeNo = bean.getUserCode();
            // The base comes from the enterprise looked up through the adapter's context and is
            // joined without a separator, so base "B/" and user path "u.jpg" give "B/u.jpg".
            String picUrl = Enterprise.getEnterprise(mContext).getPictureURL() + bean.getPicUrl();

            imageLoader.DisplayImage(picUrl, mContext, vImg);

            vName.setText(name);
            vCode.setText(codeNo);
        }

    }


}
