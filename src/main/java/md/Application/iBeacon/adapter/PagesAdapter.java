/*
 * Shows a list of WeChatPageEntity items as selectable rows built from page_item. Each row has a
 * round icon loaded through ImageLoader, four text fields and a checkbox. The adapter keeps the
 * caller's list reference. When the user taps a row's checkbox, the new checked state is written
 * straight into that row's entity, so getList later returns the same entities carrying the
 * selection.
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
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.Application.TalentBank.view.RoundImageView;
import md.Application.iBeacon.entity.WeChatPageEntity;

/**
 * 微信公众号 选择页面
 *
 */
public class PagesAdapter extends BaseAdapter{

	/**
	 * Same list object the caller passed in; addNewItem creates a new list only when this is null.
	 */
	private List<WeChatPageEntity> Pages;
	private Activity activity;
	private ImageLoader imageLoader=null;
	private LayoutInflater mInflater; 
	public PagesAdapter(List<WeChatPageEntity> Pages,Activity activity) {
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
			// A null or empty list gives a count of 0, so the list view shows no rows.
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
			// Returns null for an empty list; an out-of-range position throws inside the try, the
			// trace is printed, and the result is also null.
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
		if(view==null){
			view=mInflater.inflate(R.layout.page_item, null);
			holder=new ViewHolder();
			holder.img_page_icon=(RoundImageView)view.findViewById(R.id.img_page_icon);
			// Set only when the view is inflated; recycled rows keep this setting from their first
			// bind.
			holder.img_page_icon.setType(1);
			holder.tv_page_comment=(TextView)view.findViewById(R.id.tv_page_comment);
			holder.tv_page_description=(TextView)view.findViewById(R.id.tv_page_description);
			holder.tv_page_id=(TextView)view.findViewById(R.id.tv_page_id);
			holder.tv_page_title=(TextView)view.findViewById(R.id.tv_page_title);
			holder.check_page = (CheckBox)view.findViewById(R.id.check_page);
			// One listener is made per inflated row and bound to its holder; it finds the current
			// entity through the checkbox tag, so a reused row needs no new listener.
			MyOnClick onclick=new MyOnClick(holder);
			holder.check_page.setOnClickListener(onclick);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		WeChatPageEntity entity = (WeChatPageEntity)getItem(position);
		if(entity!=null){
			String icon_url =entity.getIcon_url();
			imageLoader.DisplayImage(icon_url, activity, holder.img_page_icon);
			// Calling setChecked from code does not fire the click listener, so restoring the
			// state here never writes back into the entity.
			holder.check_page.setChecked(entity.isCheck());
			holder.tv_page_comment.setText(entity.getComment());
			holder.tv_page_description.setText(entity.getDescription());
			holder.tv_page_id.setText(entity.getPage_id());
			holder.tv_page_title.setText(entity.getTitle());
			
			// Retagging on every bind points a recycled checkbox at the entity now shown, which is
			// the entity MyOnClick reads.
			holder.check_page.setTag(entity);
		}
		return view;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the caller must refresh the list view after adding.
	 */
	public void addNewItem(WeChatPageEntity entity){
		if(Pages==null){
			Pages=new ArrayList<WeChatPageEntity>();
		}
		Pages.add(entity);
	}
	
	public List<WeChatPageEntity> getList(){
		return Pages;
	}
	class ViewHolder{
		public RoundImageView img_page_icon;
		public CheckBox check_page;
		public TextView tv_page_title,
							tv_page_description,
							tv_page_id,
							tv_page_comment;
	}
	
	private class MyOnClick implements View.OnClickListener{

		private ViewHolder holder;
		public MyOnClick(ViewHolder holder){
			this.holder=holder;
		}
		@Override
		public void onClick(View v) {
			// v is the checkbox itself, so its tag is the entity of the row currently bound, and
			// by click time isChecked already holds the toggled value.
			WeChatPageEntity entity = (WeChatPageEntity)v.getTag();
			if(v.getId()==R.id.check_page){
				entity.setCheck(holder.check_page.isChecked());
			}
		}
		
	}
}
