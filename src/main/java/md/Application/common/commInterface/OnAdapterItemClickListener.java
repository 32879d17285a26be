/*
 * Callback that reports a clicked item by its position index.
 */
package md.Application.common.commInterface;

public interface OnAdapterItemClickListener {
    public void onItemClick(int index);
}
