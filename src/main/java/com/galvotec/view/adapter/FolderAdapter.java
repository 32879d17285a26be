/*
 * Feeds a list of image folders to a list-style view, one row per folder, each showing the
 * folder's first image, its name and a check mark on the chosen folder. initialFolder builds each
 * row in code, and getView finds the row's parts again by the fixed ids below. getView keeps those
 * parts in a FolderViewHolder stored as the row's tag, so recycled rows skip the lookup.
 * Thumbnails come from the shared ImageLoader singleton, set up in the constructor. The chosen
 * folder is matched by reference, so the caller must pass the same ImageFolder object that is in
 * the list.
 */
package com.galvotec.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galvotec.bean.FolderViewHolder;
import com.galvotec.bean.ImageFolder;
import com.galvotec.common.MyAssets;
import com.galvotec.util.CamDensityUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

/**
 * 
 * 类说明  展示文件夹列表的adapter
 */
public class FolderAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's own list, so later changes to that list
     * appear after notifyDataSetChanged.
     */
    private ArrayList<ImageFolder> mDirPaths=new ArrayList<ImageFolder>();
    private ImageFolder currentImageFolder;
	private Context context;
	
	private RelativeLayout relative_layout_folder,relative_layout_tv1;

	private TextView id_dir_item_name;

	/**
	 * initialFolder overwrites these view fields on every call, and the choose argument given to
	 * the constructor as well, so they point only at the last row built. getView reads each row's
	 * views through its holder instead.
	 */
	private ImageView id_dir_item_image,choose;

	/**
	 * A new row starts with this label, and getView replaces it with the folder's name.
	 */
	private static final String ID_DIR_ITEM_NAME_TEXT = "所有图片";

	private static final int ID_DIR_ITEM_IMAGE_W = (int) (180 * 1f);

	private static final int ID_DIR_ITEM_IMAGE_H = (int) (180 * 1f);

	private static final int RELATIVE_LAYOUT_TV1_ID = 300;

	private static final int ID_DIR_ITEM_IMAGE_ID = 201201;

	private static final int ID_DIR_ITEM_NAME_ID = 301301;

	private static final int ID_DIR_ITEM_COUNT_ID = 302302;

	private static final int RELATIVE_LAYOUT_FOLDER_ID = 200;

	/**
	 * This is the frame view's id, and the name label is placed to the right of it through this
	 * id, so it must stay unique within a row.
	 */
	private static final int BACK_TV_ID = 808808;

	private static final int CHOOSE_ID = 202202;
	
	private ImageLoaderConfiguration config;
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	public FolderAdapter (ImageView choose, Context mContext,ArrayList<ImageFolder> paths,ImageFolder currentImageFolder){
		this.choose=choose;
		this.context=mContext;
		this.mDirPaths=paths;
		this.currentImageFolder=currentImageFolder;
		
		
		initLoader();
	}
	
	
	/**
	 * 初始化 图片 imageLoaderconf
	 */
	private void initLoader(){
		loader=ImageLoader.getInstance();
		// Sets up the process-wide loader. LIFO order loads the rows most recently scrolled into
		// view first, and the disk cache is capped at 100 MB and 300 files.
		config = new ImageLoaderConfiguration.Builder(context)
		.threadPriority(3) // 设置线程的优先级
		.denyCacheImageMultipleSizesInMemory() //denyCacheImageMultipleSizesInMemory 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
		.diskCacheFileNameGenerator(new Md5FileNameGenerator()) //设置缓存文件的名字
		.diskCacheSize(100 * 1024 * 1024)  // 磁盘缓存的最大数据
		.diskCacheFileCount(300)  // 可以缓存的文件数量 
		.tasksProcessingOrder(QueueProcessingType.LIFO) //设置图片下载和显示的工作队列排序
		.build();
		//初始化ImageLoader
		loader.init(config);

		// The same asset image is shown while loading, for an empty path and on failure, and the
		// asset is requested three times, once for each case.
		options = new DisplayImageOptions.Builder()  
				.showImageOnLoading(new BitmapDrawable(  
						MyAssets.with(context).getImageFromAssetsFile("first1.png"))) 
    			.showImageForEmptyUri(new BitmapDrawable(  
    					MyAssets.with(context).getImageFromAssetsFile("first1.png")))
    			.showImageOnFail(new BitmapDrawable(  
    							MyAssets.with(context).getImageFromAssetsFile("first1.png")))
                .cacheInMemory(true)  
                .cacheOnDisk(true)  
                .considerExifParams(true)  
                .imageScaleType(ImageScaleType.EXACTLY) // 缩放图片大小
                .bitmapConfig(Bitmap.Config.RGB_565)  
                .build();  
		
	}

	/**
	 * Only swaps the reference, so the check marks move the next time rows are bound, for instance
	 * after notifyDataSetChanged.
	 */
	public void setCurrentImageFolder(ImageFolder currentImageFolder){
		this.currentImageFolder=currentImageFolder;
	}

	@Override
	public int getCount() {
		return mDirPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mDirPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			
			FolderViewHolder holder;
			
			if (convertView == null) {
				
				// A row is built only when there is no view to recycle, and its parts are then
				// found by id once and kept in the holder.
				convertView = initialFolder();
				
				holder=new FolderViewHolder();
				
				holder.id_dir_item_image=(ImageView)convertView.findViewById(ID_DIR_ITEM_IMAGE_ID);
				
				holder.id_dir_item_name=(TextView)convertView.findViewById(ID_DIR_ITEM_NAME_ID);
				
				holder.choose=(ImageView)convertView.findViewById(CHOOSE_ID);
				
				convertView.setTag(holder);
			} else {
				holder=(FolderViewHolder)convertView.getTag();
			}
			
			ImageFolder item=mDirPaths.get(position);
			
			loader.displayImage("file://"+item.getFirstImagePath(), holder.id_dir_item_image, options);
			holder.id_dir_item_name.setText(item.getName());

			// Visibility is set on every bind because a recycled row may still show the mark of
			// another folder. INVISIBLE keeps the mark's space, so the name, which is laid out
			// left of it, does not shift.
			holder.choose.setVisibility(currentImageFolder == item ? View.VISIBLE : View.INVISIBLE);
		} catch (Exception e) {
			// On any failure the row is still returned as it was, so a bad item shows stale
			// content instead of stopping the list.
			e.printStackTrace();
		}
		return convertView;
	}

	public View initialFolder() {

		relative_layout_folder = new RelativeLayout(context);

		try {
			relative_layout_folder.setId(RELATIVE_LAYOUT_FOLDER_ID);
			relative_layout_folder.setPadding(40, 0, 40, 0);

			LayoutParams Folder_rl3 = new LayoutParams(
					LayoutParams.MATCH_PARENT, CamDensityUtils.dp2px(context.getApplicationContext(),
					100f));
			Folder_rl3.addRule(RelativeLayout.CENTER_HORIZONTAL,
					RelativeLayout.TRUE);

			RelativeLayout tv = new RelativeLayout(context);
			// The 80dp inner row is centred in the outer layout and holds the thumbnail, the
			// frame, the name and the mark.
			LayoutParams rl3 = new LayoutParams(
					LayoutParams.MATCH_PARENT, CamDensityUtils.dp2px(context.getApplicationContext(),
							80f));
			rl3.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);

			int padding_margin=CamDensityUtils.dp2px(context.getApplicationContext(), 4);

			id_dir_item_image = new ImageView(context);

			id_dir_item_image.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("ic_launcher.png"));
			id_dir_item_image.setId(ID_DIR_ITEM_IMAGE_ID);
			id_dir_item_image.setScaleType(ScaleType.FIT_XY);
			
			// The 4dp right and bottom padding shrinks the photo inside its 70dp square and leaves
			// those edges of the square uncovered.
			id_dir_item_image.setPadding(0, 0, padding_margin, padding_margin);
			id_dir_item_image.setScaleType(ScaleType.FIT_XY);
			LayoutParams rl1 = new LayoutParams(CamDensityUtils.dp2px(context.getApplicationContext(), 70f),
					CamDensityUtils.dp2px(context.getApplicationContext(), 70f));
			rl1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			rl1.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			tv.addView(id_dir_item_image, rl1);

			// The frame has the same 70dp square and position as the thumbnail and is added after
			// it, so it is drawn on top, with l.png as its background.
			TextView back_tv = new TextView(context);
			back_tv.setPadding(0, 0, 0, 0);
			back_tv.setId(BACK_TV_ID);
			back_tv.setVisibility(View.VISIBLE);
			
			back_tv.setBackgroundDrawable(new BitmapDrawable(MyAssets.with(context.getApplicationContext()).getImageFromAssetsFile("l.png")));
			back_tv.setTextSize(11f);
			back_tv.setTextColor(Color.WHITE);
			back_tv.setGravity(Gravity.CENTER);
			back_tv.setPadding(padding_margin, padding_margin, 0, 0);
			
			LayoutParams back_tv_lp = new LayoutParams(CamDensityUtils.dp2px(context.getApplicationContext(), 70f),CamDensityUtils.dp2px(context.getApplicationContext(), 70f));
			back_tv_lp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
			back_tv_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			tv.addView(back_tv,back_tv_lp);
	
			// 在右边
			choose=new ImageView(context);
			choose.setImageBitmap(MyAssets.with(context).getImageFromAssetsFile("album_choice_selected.png"));
			choose.setId(CHOOSE_ID);

			// The 20dp mark is pinned to the right edge and centred vertically, and its id anchors
			// the right side of the name.
			LayoutParams choose_lp = new LayoutParams(CamDensityUtils.dp2px(context, 20f), CamDensityUtils.dp2px(context, 20f));
			choose_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			choose_lp.addRule(RelativeLayout.CENTER_VERTICAL);
			choose_lp.setMargins(8, 0, 0, 0);
			
			tv.addView(choose, choose_lp);
			
			id_dir_item_name = new TextView(context);
			id_dir_item_name.setTextSize(15f);
			id_dir_item_name.setId(ID_DIR_ITEM_NAME_ID);
			id_dir_item_name.setTextColor(Color.rgb(0,0,0));
			id_dir_item_name.setText(ID_DIR_ITEM_NAME_TEXT);
			id_dir_item_name.setPadding(20, 0, 0, 0);
			id_dir_item_name.setMaxLines(2);
			id_dir_item_name.setEllipsize(TruncateAt.END); //内容超过2行时，以省略号代替
			
			// The name sits between the frame and the mark, wraps to at most two lines and ends
			// with an ellipsis, so a long name cannot run under the mark.
			LayoutParams rl2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rl2.addRule(RelativeLayout.CENTER_VERTICAL);
			rl2.addRule(RelativeLayout.RIGHT_OF,BACK_TV_ID);
			rl2.addRule(RelativeLayout.LEFT_OF,CHOOSE_ID);
			tv.addView(id_dir_item_name, rl2);

			// A 1px grey divider at the bottom of the outer layout. It is added before the inner
			// row, which is therefore drawn above it.
			View line = new View(context);
			line.setBackgroundColor(Color.parseColor("#C4C4C4"));
			
			RelativeLayout.LayoutParams lineLp=new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			lineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			relative_layout_folder.addView(line,lineLp);
			
			relative_layout_folder.addView(tv, rl3);

		} catch (Exception e) {
			// A failure part-way through returns the half-built layout. findViewById in getView
			// then yields null for the missing parts, and getView's own catch handles the error
			// that follows.
			e.printStackTrace();
		}
		return relative_layout_folder;
	}

}
