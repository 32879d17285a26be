/*
 * Feeds the images of one ImageFolder to a grid, each cell a photo with a check box in its
 * top-right corner, and keeps the user's picks as a list of file paths. Behaviour follows the
 * CamTakePhotoOption read at construction. In cut mode the check box is hidden and any tap opens
 * CamCutActivity. Otherwise a tap on the check area toggles the path, up to pic_num picks, and
 * reports the list through UrlsCallBack, while a photo tap opens CamPreviewActivity when pic_num
 * is above zero. Both screens are started for a result, so the context must be an Activity.
 */
package com.galvotec.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.galvotec.activity.CamCutActivity;
import com.galvotec.activity.CamPreviewActivity;
import com.galvotec.activity.CamTakePhotoOption;
import com.galvotec.bean.ImageFolder;
import com.galvotec.bean.ImageItem;
import com.galvotec.bean.ViewHolder;
import com.galvotec.common.MyAssets;
import com.galvotec.util.CamDensityUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：展示图片的GridView的adapter
 */
public class PictureAdapter extends BaseAdapter {

	private DisplayImageOptions imgOption;
	private ImageLoaderConfiguration imgConfig;
	private ImageLoader imgLoader;

	/**
	 * This is the live selection: getSelectPicUrls and the callback hand out this same list
	 * object, not a copy.
	 */
	private List<String> selectPicUrls = new ArrayList<String>();
	private ImageFolder currentImageFolder;
	private GridView gv;
	private Context context;
	/**
	 * The maximum number of picks. It is 0 when no option was given, and then photo taps do
	 * nothing outside cut mode.
	 */
	private int pic_num;

	private static final int IV_ID = 101101; // imageView id

	private static final int CHECK_ID = 102102; // checkkbox id

	private static final int CHECK_RL_ID = 102103; // checkkbox的布局id

	private static final int RELATIVE_LAYOUT_GRID_ID = 100; // grid的根布局id

	private CamTakePhotoOption option;

	public PictureAdapter(Context context, CamTakePhotoOption option, ImageFolder imagesFolder, GridView gv) {
		this.gv = gv;
		this.context = context;
		this.option = option;

		// pic_num and toCut are read only here, so setTpOption does not change them later.
		if (option != null) {

			pic_num = option.getMaxNum();
			toCut = option.getToCut();
		}

		currentImageFolder = imagesFolder;

		// 初始化ImageLoader组建
		initImageLoader();

	}


	public List<String> getSelectPicUrls() {
		return selectPicUrls;
	}

	public void setSelectPicUrls(List<String> selectPicUrls) {
		// The given list is kept, not copied, so later toggles change the caller's list. It must
		// be an ArrayList to pass the cast in showBigPhoto.
		this.selectPicUrls = selectPicUrls;
		notifyDataSetChanged();
	}

	public void setTpOption(CamTakePhotoOption option) {
		// Only replaces the option handed on to the preview and cut screens.
		this.option = option;
	}

	@Override
	public int getCount() {
		// currentImageFolder must be non-null from the constructor, and setCurrentImageFolder
		// never sets it to null.
		return currentImageFolder.imagesList.size();
	}

	@Override
	public Object getItem(int position) {
		return currentImageFolder.imagesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 返回选中的路径
	public interface UrlsCallBack {

		/**
		 * Receives the live selection list after each tap on a check area, including a tap whose
		 * add is refused.
		 */
		public void urlsCallBack(List<String> selectPicUrls);
	}

	private UrlsCallBack mUrlsCallBack;

	public void setUrlsCallBack(UrlsCallBack mUrlsCallBack) {
		this.mUrlsCallBack = mUrlsCallBack;
	}

	/**
	 * 是否是剪裁
	 */
	private boolean toCut;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			final int POS = position;

			ViewHolder holder;

			if (convertView == null) {

				convertView = initialGrid();

				holder = new ViewHolder();
				holder.iv = (ImageView) convertView.findViewById(IV_ID);
				holder.checkBox = (ImageView) convertView.findViewById(CHECK_ID);
				holder.check_rl = (RelativeLayout) convertView.findViewById(CHECK_RL_ID);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ImageItem item = currentImageFolder.imagesList.get(POS);

			// resetViewBeforeLoading clears a recycled cell before the new photo arrives, so the
			// previous image does not show in its place.
			imgLoader.displayImage("file://" + item.path, holder.iv, imgOption);

			//是裁剪的时候选择框不显示
			if (toCut) {
				holder.checkBox.setVisibility(View.GONE);
			} else {
				//允许多选的时候 显示
				if (pic_num > 0) {
					// toCut never changes after construction, so with pic_num 0 the box keeps the
					// state initialGrid built, which is visible.
					holder.checkBox.setVisibility(View.VISIBLE);
				}
			}

			// judge item is selected
			if (!selectPicUrls.contains(item.path)) {

				// Membership is checked by path string, so the mark follows the file across folder
				// switches.
				holder.checkBox.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_default.png"));

			} else {

				holder.checkBox.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_selected.png"));
			}
			/**
			 * 显示全屏imageview 监听
			 */
			holder.iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// POS and item are captured for this bind, so a recycled cell opens the image
					// it shows now.
					if (toCut) {
						// 图片裁剪
						picPhoto(item.path);
					} else {

						if (pic_num > 0) {
							// 允许选择图片数量 0 非多选模式 大于0多选模式
							// 显示大图
							showBigPhoto(POS, currentImageFolder.imagesList);
						}
					}

				}
			});
			/**
			 * 选中 监听
			 */
			holder.check_rl.setOnClickListener(new SelClickListener(holder, item));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 选中的监听事件
	 * 
	 */
	class SelClickListener implements OnClickListener {

		/**
		 * These hold the holder and item of the bind that created this listener. Each rebind
		 * installs a new listener, so a stale item is never toggled.
		 */
		ViewHolder holder = null;
		ImageItem item = null;

		/**
		 * 
		 * @param holder viewholder
		 * @param item  图片项
		 */
		public SelClickListener(ViewHolder holder, ImageItem item) {
			this.holder = holder;
			this.item = item;
		}

		@Override
		public void onClick(View v) {

			if (toCut) {
				// 图片裁剪
				picPhoto(item.path);
			} else {
				// 选择图片
				if (selectPicUrls.contains(item.path)) {

					// Unselecting always succeeds and redraws only this cell's box, without
					// notifyDataSetChanged.
					selectPicUrls.remove(item.path);

					holder.checkBox.setImageBitmap(
							MyAssets.with(context).getImageFromAssetsFile("album_choice_default.png"));
				} else {

					// A path is added only below the cap. With pic_num 3 and three paths already
					// chosen, a fourth tap shows the toast and leaves the list unchanged.
					if (selectPicUrls.size() < pic_num) {

						selectPicUrls.add(item.path);

						holder.checkBox.setImageBitmap(
								MyAssets.with(context).getImageFromAssetsFile("album_choice_selected.png"));
					} else {
						Toast.makeText(context, "最多选择" + pic_num + "张", Toast.LENGTH_SHORT).show();
					}
				}

				// The callback fires after a removal, an add or a refused add, so listeners get
				// the list on every tap.
				if (mUrlsCallBack != null)
					mUrlsCallBack.urlsCallBack(selectPicUrls);

			}

		}
	}

	/**
	 * 初始化gridview ui
	 * 
	 */
	public View initialGrid() {

		// The cast to Activity sits outside the try, so a context that is not an Activity throws
		// out of this method.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

		int w = metrics.widthPixels;

		RelativeLayout relative_layout_grid = new RelativeLayout(context);

		try {

			relative_layout_grid.setId(RELATIVE_LAYOUT_GRID_ID);

			LayoutParams re = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			re.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			// ImageView
			ImageView iv = new ImageView(context);
			iv.setImageBitmap(MyAssets.with(context.getApplicationContext()).getImageFromAssetsFile("return_default.png"));
			iv.setId(IV_ID);
			iv.setScaleType(ScaleType.CENTER_CROP);

			// The cell height is a third of the screen width, so on a 1080px-wide screen the photo
			// is 360px tall.
			LayoutParams ivP = new LayoutParams(LayoutParams.MATCH_PARENT, w / 3);
			ivP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			ivP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

			relative_layout_grid.addView(iv, ivP);

			RelativeLayout check_rl = new RelativeLayout(context);
			check_rl.setId(CHECK_RL_ID);
			// The tap area is a square a ninth of the screen width on each side, 120px at 1080px,
			// so it is far larger than the 20dp box inside it.
			LayoutParams check_rl_lp = new LayoutParams(w / 9, w / 9);
			check_rl_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			check_rl_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

			// checkbox
			ImageView checkbox = new ImageView(context);
			checkbox.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_default.png"));
			checkbox.setId(CHECK_ID);

			LayoutParams checkbox_lp = new LayoutParams(CamDensityUtils.dp2px(context, 20f), CamDensityUtils.dp2px(context, 20f));
			checkbox_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			checkbox_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// These margins are in raw pixels, while the box size is in dp.
			checkbox_lp.setMargins(0, 20, 20, 0);
			check_rl.addView(checkbox, checkbox_lp);

			relative_layout_grid.addView(check_rl, check_rl_lp);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return relative_layout_grid;
	}

	/**
	 * 外部发送更换选择文件夹后 的新ImageFolder
	 * 
	 * @param imagesFolder
	 */
	public void setCurrentImageFolder(ImageFolder imagesFolder) {
		// A null folder is ignored and the old one is kept, so getCount never meets null.
		if (imagesFolder != null) {

			this.currentImageFolder = imagesFolder;
			notifyDataSetChanged();
		}
	}

	/**
	 * show big image
	 * 
	 * @param pos
	 * @param allimages
	 */
	private void showBigPhoto(int pos, List<ImageItem> allimages) {

		List<String> allUrls = new ArrayList<String>();

		// The list holds every path of the current folder in grid order, so image_index pos points
		// at the tapped photo in allUrls.
		for (ImageItem ii : allimages) {
			allUrls.add(ii.path);
		}

		Intent intent = new Intent(context, CamPreviewActivity.class);
		intent.putStringArrayListExtra("allUrls", (ArrayList<String>) allUrls);
		// The cast needs the selection to be an ArrayList. The default list is one, and any list
		// passed to setSelectPicUrls must be one as well.
		intent.putStringArrayListExtra("URLS", (ArrayList<String>) selectPicUrls);
		intent.putExtra("image_index", pos);
		intent.putExtra("tpOption", option);

		((Activity) context).startActivityForResult(intent, 0x0010);

	}

	/**
	 * 打开裁剪页面
	 * 
	 * @param url
	 */
	private void picPhoto(String url) {

		Intent i = new Intent(context, CamCutActivity.class);
		i.putExtra("URL", url);
		// option must be non-null here. toCut is true only when the constructor received an
		// option, but setTpOption can replace that option later.
		i.putExtra("CUTTOURL", option.getImageUrl());
		i.putExtra("tpOption", option);
		((Activity) context).startActivityForResult(i, 0x0011);

	}

	/**
	 *初始化图片加载 组件
	 */
	private void initImageLoader() {

		imgLoader = ImageLoader.getInstance();

		// With null images, the reset cell stays empty while loading, for an empty path and on
		// failure.
		imgOption = new DisplayImageOptions.Builder().showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY) // 缩放图片大小
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Initializes the same process-wide loader that FolderAdapter also initializes. The
		// settings asked for here are five threads and a disk cache of 200 MB and 100 files.
		imgConfig = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(5).threadPriority(5).denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 设置缓存文件的名字
				.diskCacheSize(200 * 1024 * 1024) // 磁盘缓存的最大数据
				.diskCacheFileCount(100) // 可以缓存的文件数量
				.tasksProcessingOrder(QueueProcessingType.LIFO) // 设置图片下载和显示的工作队列排序
				.build(); // 开始构建

		imgLoader.init(imgConfig);

	}
	/**
	 * 清除图片加载器的图片缓存
	 */
	public void clearCache() {
		if (imgLoader != null) {
			// The loader is shared, so this also empties the cache behind the folder list's
			// thumbnails.
			imgLoader.clearMemoryCache();
			imgLoader.clearDiskCache();
		}
	}
}
