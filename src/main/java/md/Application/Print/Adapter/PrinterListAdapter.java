/*
 * Lists saved printers with IP, name, port, a selection checkbox and delete, edit and test
 * actions. Selection is a string flag on each entity, "0" for selected and "1" otherwise.
 * Rendering records the position of the selected row in selectPosition, and the checkbox handler
 * uses that position to clear the old selection in the database before it marks the new one. Edit
 * and test open other activities with the entity as a serializable "Item" extra. Delete asks for
 * confirmation, then removes the printer from the database and from the list.
 */
package md.Application.Print.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import md.Application.Print.Activity.PrinterTestConnectActivity;
import md.Application.Print.Activity.PrinterUpdateActivity;
import md.Application.Print.Entity.PrinterSetEntity;
import md.Application.R;

public class PrinterListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater = null;
    private List<PrinterSetEntity> printers;
    private Activity activity;
    /**
     * Set only by getView, to the last drawn row whose flag is "0"; it stays -1 until such a row
     * is drawn.
     */
    private int selectPosition = -1;

    class ViewHolder {
        public CheckBox check_select;
        public TextView printer_ip;
        public TextView printer_name;
        public TextView printer_port;
        public TextView tv_delete;
        public TextView tv_edit;
        public TextView tv_test;
    }

    public PrinterListAdapter(Activity activity, List<PrinterSetEntity> printers) {
        this.activity = activity;
        this.printers = printers;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            if (printers != null && printers.size() > 0)
                count = printers.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        try {
            if (printers != null && printers.size() > 0)
                obj = printers.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.printer_list_item, null);
            holder.check_select = (CheckBox) convertView.findViewById(R.id.check_select);
            holder.printer_ip = (TextView) convertView.findViewById(R.id.printer_ip);
            holder.printer_name = (TextView) convertView.findViewById(R.id.printer_name);
            holder.printer_port = (TextView) convertView.findViewById(R.id.printer_port);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            // The three action views share the adapter's own listener, which finds the row through
            // the position tag set on each bind.
            holder.tv_delete.setOnClickListener(this);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.tv_edit.setOnClickListener(this);
            holder.tv_test = (TextView) convertView.findViewById(R.id.tv_test);
            holder.tv_test.setOnClickListener(this);
            // One MyOnClick per row view, tied to that view's holder; the entity itself is read
            // from the checkbox tag at click time.
            MyOnClick onClick = new MyOnClick(holder);
            holder.check_select.setOnClickListener(onClick);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PrinterSetEntity item = (PrinterSetEntity) getItem(position);
        if (item != null) {
            // Tags are refreshed on every bind because a recycled view can move to another
            // position.
            holder.check_select.setTag(item);
            holder.tv_delete.setTag(position);
            holder.tv_edit.setTag(position);
            holder.tv_test.setTag(position);
            // "0" marks the selected printer
            if ("0".equals(item.getIsSelected())) {
                // The checkbox handler reads this to find which printer to deselect, so it must
                // have been set by a draw before any click.
                selectPosition = position;
                holder.check_select.setChecked(true);
            } else {
                holder.check_select.setChecked(false);
            }
            String ip = item.getPrinterIP();
            holder.printer_ip.setText(ip);

            String port = item.getPrinterPort();
            holder.printer_port.setText(port);

            String name = item.getPrinterName();
            holder.printer_name.setText(name);
        }

        return convertView;
    }

    private class MyOnClick implements View.OnClickListener {
        private ViewHolder holder;

        public MyOnClick(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Example: row 2 is selected and the user checks row 4. Row 2 is set to "1" and saved,
            // row 4 is set to "0" and saved, and on success the activity finishes. Unchecking a
            // row sets it to "1", saves it and redraws the list.
            try {
                PrinterSetEntity selectItem = null;
                if (selectPosition >= 0)
                    selectItem = (PrinterSetEntity) getItem(selectPosition);
                PrinterSetEntity item = (PrinterSetEntity) v.getTag();
                // A CheckBox toggles before its click listener runs, so this is already the new
                // state.
                boolean select = holder.check_select.isChecked();
                if (select) {
                    if (selectItem != null) {
                        selectItem.setIsSelected("1");
                        // The previous selection is saved first; only the new item's save result
                        // decides what happens next.
                        selectItem.DataBaseUpdate(activity);
                    }
                    item.setIsSelected("0");
                } else {
                    item.setIsSelected("1");
                }
                if (item.DataBaseUpdate(activity)) {
                    if (select)
                        activity.finish();
                    else
                        notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView; an out-of-range position makes getItem
        // return null.
        PrinterSetEntity item = (PrinterSetEntity) getItem((Integer) v.getTag());
        switch (v.getId()) {
            case R.id.tv_delete:
                String str = "您确定要删除选中的打印机吗？？";
                String title = "删除打印机";
                messageBox(str, title, item);

                break;
            case R.id.tv_edit:
                Intent intent = new Intent(activity, PrinterUpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Item", item);
                intent.putExtras(bundle);
                // If the target activity is already in the task, the activities above it are
                // cleared rather than a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.tv_test:
                Intent intent2 = new Intent(activity, PrinterTestConnectActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("Item", item);
                intent2.putExtras(bundle2);
                // The "From" extra tells the test screen which caller opened it.
                intent2.putExtra("From", "PrinterAdapter");
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent2);
                break;
            default:
                break;
        }
    }

    public void messageBox(final String str, final String title, final PrinterSetEntity item) {
        // runOnUiThread runs the dialog code at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title);
                builder.setMessage(str);
                // The positive button only dismisses; the deletion is wired to the negative
                // button.
                builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (item.DataBaseDelete(activity)) {
                                // printers is the list object passed to the constructor, so the
                                // caller's list shrinks too; removal matches by the entity's
                                // equals.
                                printers.remove(item);
                                notifyDataSetChanged();
                            }
                            dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                builder.create().show();
            }
        });
    }
}
