/*
 * Lists a string array with one list_item row per string. Each row gets its text, a fixed
 * background drawable on its root, and a click handler that forwards the click to the
 * OnItemViewClickListener set through setOnItemViewClickListener. getView inflates a row only when
 * no recycled view is given and keeps a holder in the view's tag. getItem and getItemId return
 * fixed values, so callers look rows up in the array by position.
 */
package com.zenvania.knews.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvania.knews.R;

public class ListAdapter extends BaseAdapter {
    LinearLayout root;
    Context context;
    String[] value;
    /**
     * The listener is read when a click happens, not when the row is bound. A listener set after
     * rows are shown still receives their clicks, and clicks before one is set are dropped.
     */
    private OnItemViewClickListener mListener;
    LayoutInflater inflater;

    public ListAdapter(Context context, String[] value) {
        this.context = context;
        this.value = value;

    }

    public interface OnItemViewClickListener {
        public void onItemViewClick(View view, int position);
    }

    public static class ListViewHolder {
        public TextView txtNearby;
        public RelativeLayout root;

        public ListViewHolder(View convertView) {
            txtNearby = (TextView) convertView.findViewById(R.id.title);
            root = (RelativeLayout) convertView.findViewById(R.id.root);
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        if (value != null) {
            return value.length;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {

        // Gives one view type per string, so getItemViewType(position) stays below the count. For
        // example, 3 strings give types 0 to 2. A null or empty array falls back to the superclass
        // value.
        if (value != null && value.length > 0) {
            return value.length;
        } else {
            return super.getViewTypeCount();
        }
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListViewHolder listViewHolder;
        if (convertView == null) {
            // The inflater is fetched on each fresh inflation and kept in the field.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, parent,
                    false);
            listViewHolder = new ListViewHolder(convertView);

            convertView.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
        }

        setViewData(listViewHolder, position);
        return convertView;
    }

    private void setViewData(ListViewHolder listViewHolder, final int position) {
        listViewHolder.txtNearby.setText(value[position]);
        listViewHolder.root.setBackgroundResource(R.drawable.backkr);
        // Each bind installs a new listener that captures the current position, so a recycled root
        // never reports the position of an earlier row.
        listViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemViewClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes a row recyclable only into the same position, which keeps
        // it below getViewTypeCount.
        return position;
    }

}
