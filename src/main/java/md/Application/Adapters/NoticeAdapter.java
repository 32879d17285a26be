/*
 * Shows a list of notices, each with its date, title, author, summary and an image loaded through
 * AsyncImageLoader. The image URL is stored as the ImageView's tag. When the image arrives, the
 * callback looks up the view in the ListView by that tag, so a late image reaches only a view
 * still tagged with the same URL, not a row that has since been recycled for another notice. New
 * notices come in through addItem or through the list returned by getNoticeList.
 */
package md.Application.Adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import md.Application.R;
import md.ControlView.AsyncImageLoader;

import utils.Notice;

public class NoticeAdapter extends BaseAdapter {

	private List<Notice> notices;
	private LayoutInflater mInflater = null;
	private Context mContext;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * The ListView is kept only so that the image callback can find the right view by its tag.
	 */
	private ListView listView;

	public NoticeAdapter(Context context, ListView listView, List<Notice> notices) {
		this.notices = notices;
		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.asyncImageLoader = new AsyncImageLoader();
		this.listView = listView;
	}

	@Override
	public int getCount() {
		int count = 0;
		try {
			if (this.notices != null && this.notices.size() > 0) {
				count = this.notices.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object o = null;
		try {
			if (notices != null && notices.size() > 0) {
				// If the position is out of range, the caught exception leaves this empty Notice
				// as the return value instead of null.
				o = new Notice();
				o = this.notices.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}



	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_notice, null);

			holder.img = (ImageView) convertView
					.findViewById(R.id.image_notice);
			holder.NoticeTime = (TextView) convertView
					.findViewById(R.id.text_noticeTime);
			holder.date = (TextView) convertView
					.findViewById(R.id.text_date_Notice);
			holder.title = (TextView) convertView
					.findViewById(R.id.text_title_Notice);
			holder.author = (TextView) convertView
					.findViewById(R.id.text_author_Notice);
			holder.detail = (TextView) convertView
					.findViewById(R.id.text_detail_Notice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Notice mNotice = (Notice) getItem(position);
		if (mNotice != null) {
			// Both the time field and the date field show getDate.
			holder.NoticeTime.setText(mNotice.getDate());
			holder.date.setText(mNotice.getDate());
			holder.title.setText(mNotice.getTitle());
			holder.author.setText(mNotice.getAuthor());
			holder.detail.setText(mNotice.getSummary());
			String imagUrl = mNotice.getImage();
			// The tag must be set before the load starts. Re-binding a recycled row overwrites the
			// tag, so an older callback no longer finds that view.
			holder.img.setTag(imagUrl);
			// The loader returns the drawable at once when it is available; otherwise it returns
			// null and calls the callback later.
			Drawable cachedImage = asyncImageLoader.loadDrawable(mContext,
					imagUrl, new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
							Log.i("test","Drawable cachedImage = asyncImageLoader.loadDrawable( )-->");
							// If no visible view carries the URL, for example because the row
							// scrolled away, the image is dropped.
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			if (cachedImage == null) {
				// A placeholder stays in place until the callback supplies the image.
				holder.img.setImageResource(R.drawable.ic_loadingph);
			} else {
				holder.img.setImageDrawable(cachedImage);
			}
			
		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView img;
		public TextView date;
		public TextView NoticeTime;
		public TextView title;
		public TextView author;
		public TextView detail;
	}

	public void addItem(Notice notice) {
		// Unlike getNoticeList, this method does not create the list when it is null, and it does
		// not call notifyDataSetChanged.
		notices.add(notice);
	}
	public List<Notice> getNoticeList() {
		List<Notice> noticeList;
		if (notices == null) {
			// A null list is replaced by a new empty ArrayList kept in notices, so items added
			// through the returned list reach the adapter.
			noticeList = notices = new ArrayList<Notice>();
		} else
			noticeList = notices;

		return noticeList;
	}

}
