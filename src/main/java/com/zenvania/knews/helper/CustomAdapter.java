/*
 * Shows each DataModel as a card with its name and an icon drawable resource. getView inflates
 * card_view only when no recycled view is given, and keeps the card's looked-up child views in a
 * holder stored as the view's tag. A recycled view reuses that tag. setViewData then fills the
 * holder from getItem(position).
 */
package com.zenvania.knews.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvania.knews.R;
import com.zenvania.knews.model.DataModel;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<DataModel> {


    private ArrayList<DataModel> mListType;
    private Context mContext;
    private OnItemViewClickListener mListener;

    public CustomAdapter(Context context, int textViewResourceId,
                         ArrayList<DataModel> objects) {

        // The list goes to the superclass too, so getItem and getCount read mListType.
        super(context, textViewResourceId, objects);
        this.mContext = context;
        this.mListType = objects;

    }

    public interface OnItemViewClickListener {
        public void onItemViewClick(View view, int position);
    }


    /**
     * Caches a card's child views so that a recycled card skips findViewById. The constructor
     * looks up only the title and icon by id.
     */
    public static class MyViewHolder {
        TextView textViewName;
        TextView textViewVersion;
        ImageView imageViewIcon;

        public MyViewHolder(View view) {
            textViewName = (TextView) view.findViewById(R.id.item_title);
            imageViewIcon = (ImageView) view.findViewById(R.id.item_icon);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A null convertView means the list has no row to recycle, so a card is inflated and a
        // holder attached to it. Otherwise the holder attached when that view was first inflated
        // is read back from its tag.
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot false, the parent only supplies layout params and the list adds
            // the row itself.
            convertView = inflater.inflate(R.layout.card_view, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // getItem comes from ArrayAdapter's list, the one given to the constructor.
        setViewData(holder, getItem(position), position);
        return convertView;
    }

    /**
     * The value from model.getImage() goes to setImageResource, so it must be a drawable resource
     * id.
     */
    private void setViewData(MyViewHolder holder, final DataModel model, final int position) {
        holder.textViewName.setText(model.getName());
        holder.imageViewIcon.setImageResource(model.getImage());
    }


}
