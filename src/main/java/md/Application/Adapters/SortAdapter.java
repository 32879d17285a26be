/*
 * Adapts a list of SortModel entries for an alphabetically grouped list, implementing
 * SectionIndexer so that the first row of each group shows its letter header. A section is the
 * char code of the first character of an entry's sort-letter string. getView compares a row's
 * position with the first row that has that letter and shows the header only on that row.
 * updateListView swaps in a new list and redraws.
 */
package md.Application.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import md.Application.R;

import utils.SortModel;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private List<SortModel> list = null;

	private Context mContext;

	/**
	 * Replaces the list reference itself and notifies observers, so later edits to the passed list
	 * show up on the next redraw.
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list yields 0 rows, which also makes getPositionForSection return -1.
		try {
			if (list != null && list.size() > 0) {
				return list.size();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		SortModel re = null;
		try {
			if (list != null && list.size() > 0) {
				re = new SortModel();
				re = list.get(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = convertView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_shop, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.sorttitle);
			viewHolder.tvLetter = (TextView) view
					.findViewById(R.id.sortcatalog);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		SortModel item = (SortModel) getItem(position);
		if (item != null) {
			// Example: for letters A, A, B, rows 0 and 2 show headers A and B, and row 1 hides its
			// header because getPositionForSection(65) returns 0, not 1.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(item.getSortLetters());
			} else {
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
			viewHolder.tvTitle.setText(item.getName());
		}
		return view;

	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * Needs a non-null list and a non-empty sort-letter string; the char is returned unconverted,
	 * so 'B' gives 66.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan that uppercases each entry's first letter before comparing. It returns the first
	 * match, or -1 when no entry has that letter. With n entries a call costs up to n comparisons,
	 * and getView makes one call per row.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			// 这里要利用input的key的第一个字母和被强转为大写的这个字母做对比
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

}
