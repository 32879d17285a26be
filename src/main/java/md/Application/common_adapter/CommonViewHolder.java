package md.Application.common_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder stored as the row view's tag, so a recycled row gives back the same holder and its
 * cached child views.
 */
public class CommonViewHolder {
	
	private int mPostion;
	private SparseArray<View> mViews;
	/** 条目布局View **/
	private View mConvertView;

	/**
	 * 构造方法.初始化mViews,加载条目布局
	 * @param context		上下文
	 * @param parent		加载listView的父布局
	 * @param layoutId		加载的listView条目布局
	 * @param mPostion		Item的位置
	 */
	public CommonViewHolder(Context context, ViewGroup parent, int layoutId,
						 int mPostion) {
		this.mPostion = mPostion;
		this.mViews = new SparseArray<View>();
		// The tag set on the next line is what get() reads back, so a convertView passed to get()
		// must have been built here.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
		mConvertView.setTag(this);
	}

	/**
	 * 拿到一个ViewHolder对象
	 * @param context		上下文
	 * @param convertView	convertView(null)
	 * @param parent		加载listView的父布局
	 * @param layoutId		加载的listView条目布局
	 * @param position		Item的位置
	 * @return
	 */
	public static CommonViewHolder get(Context context, View convertView,
									   ViewGroup parent, int layoutId, int position) {

		if (convertView == null) {
			return new CommonViewHolder(context, parent, layoutId, position);
		} else {
			// Any other kind of tag on convertView makes this cast throw.
			CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
			// The holder follows its recycled view, so the position is reset for each row it now
			// shows.
			holder.mPostion = position;
			return holder;
		}
	}

	/**
	 * 通过viewId获取子View。
	 * @param viewId viewId
	 * @param <T> 子View类型
	 * @return 指定子View
     */
	public <T extends View> T getView(int viewId) {

		View view = mViews.get(viewId);
		if (view == null) {
			// 在convertView中查找viewId对应的view。
			view = mConvertView.findViewById(viewId);
			// A missing id caches null; later calls then repeat the lookup and still get null.
			mViews.put(viewId, view);
		}

		// Unchecked cast: a wrong target type throws ClassCastException where the caller assigns
		// the result.
		return (T) view;

	}

	/**
	 * 得到所有的ConvertView
	 * @return
	 */
	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 设置字符串到指定的TextView上
	 * @param viewId			TextView的Id
	 * @param text				文本
	 * @return
	 */
	public CommonViewHolder setText(int viewId, String text) {
		TextView textView = getView(viewId);
		// viewId must exist in the row layout, or textView is null.
		textView.setText(text);
		return this;
	}

	/**
	 * 通过图片资源ID设置指定ImageView上的图片
	 * @param viewId			ImageView的Id
	 * @param resId				资源ID
	 * @return
	 */
	public CommonViewHolder setImageResource(int viewId, int resId) {
		ImageView imageView = getView(viewId);
		imageView.setImageResource(resId);
		return this;
	}

	/**
	 * 通过Bitmap设置指定ImageView上的图片
	 * @param viewId			ImageView的Id
	 * @param bitmap			Bitmap
	 * @return
	 */
	public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView imageView = getView(viewId);
		imageView.setImageBitmap(bitmap);
		return this;
	}
	
	public int getmPostion() {
		return mPostion;
	}
}
