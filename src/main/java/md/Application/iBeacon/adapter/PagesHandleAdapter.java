/*
 * Shows a list of WeChatPageEntity items as read-only rows built from page_handle_item. Each row
 * has a round icon loaded through ImageLoader plus the comment, description, page id and title
 * texts. Rows are recycled through a ViewHolder kept in the view tag. The list is the caller's own
 * reference, and addNewItem appends to it (creating it when null) without refreshing the view.
 */
package md.Application.iBeacon.adapter;

import NetInterface.ImageLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.iBeacon.entity.WeChatPageEntity;

public class PagesHandleAdapter extends BaseAdapter{

	private List<WeChatPageEntity> Pages;
	private Activity activity;
	private ImageLoader imageLoader=null;
	private LayoutInflater mInflater; 
	public PagesHandleAdapter(List<WeChatPageEntity> Pages,Activity activity) {
		super();
		this.Pages = Pages;
		this.activity=activity;
		this.mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		int SIZE=0;
		try {
			// A null or empty list gives 0 rows.
			if(Pages!=null&&Pages.size()>0){
				SIZE=Pages.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SIZE;
	}

	@Override
	public Object getItem(int position) {
		WeChatPageEntity entity = null;
		try {
			// An empty list gives null; an out-of-range index throws inside the try, is printed,
			// and also gives null, which getView skips.
			if(Pages!=null&&Pages.size()>0){
				entity = Pages.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		
		ViewHolder holder=null;
		// Only a freshly inflated row has its child views looked up; a recycled row reuses the
		// holder stored in its tag.
		if(view==null){
			view=mInflater.inflate(R.layout.page_handle_item, null);
			holder=new ViewHolder();
			holder.img_page_icon=(RoundImageView)view.findViewById(R.id.img_page_icon);
			holder.img_page_icon.setType(1);
			holder.tv_page_comment=(TextView)view.findViewById(R.id.tv_page_comment);
			holder.tv_page_description=(TextView)view.findViewById(R.id.tv_page_description);
			holder.tv_page_id=(TextView)view.findViewById(R.id.tv_page_id);
			holder.tv_page_title=(TextView)view.findViewById(R.id.tv_page_title);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		WeChatPageEntity entity = (WeChatPageEntity)getItem(position);
		// When the entity is null, a recycled row keeps showing the previous item's values.
		if(entity!=null){
			String icon_url =entity.getIcon_url();
			imageLoader.DisplayImage(icon_url, activity, holder.img_page_icon);
			holder.tv_page_comment.setText(entity.getComment());
			holder.tv_page_description.setText(entity.getDescription());
			holder.tv_page_id.setText(entity.getPage_id());
			holder.tv_page_title.setText(entity.getTitle());
		}
		return view;
	}
	
	public void addNewItem(WeChatPageEntity entity){
		if(Pages==null){
			Pages=new ArrayList<WeChatPageEntity>();
		}
		Pages.add(entity);
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller alter what is shown after
	 * the next refresh.
	 */
	public List<WeChatPageEntity> getList(){
		return Pages;
	}
	class ViewHolder{
		public RoundImageView img_page_icon;
		public TextView tv_page_title,
							tv_page_description,
							tv_page_id,
							tv_page_comment;
	}
}
