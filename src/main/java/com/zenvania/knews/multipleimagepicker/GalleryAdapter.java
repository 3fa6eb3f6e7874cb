/*
 * Backs a grid of CustomGallery items, each drawn from its sdcardPath through the injected
 * ImageLoader, with an optional selection marker. Selection lives on each item's isSeleted flag
 * rather than on views. That way it survives cell recycling: getView reapplies the flag on every
 * bind, and changeSelection flips it and updates the tapped cell at once. addAll replaces the list
 * and clear empties it, and both tell the grid to redraw.
 */
package com.zenvania.knews.multipleimagepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvania.knews.R;
import com.zenvania.knews.model.CustomGallery;

import java.util.ArrayList;

/**
 * A grid of pictures: the reporter's picked photos, or in multiple-pick mode the device's pictures,
 * each selectable.
 */
public class GalleryAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    /**
     * Holds the same objects passed to addAll, so toggling selection changes the caller's
     * CustomGallery instances.
     */
    private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
    ImageLoader imageLoader;
    private boolean isActionMultiplePick;

    public GalleryAdapter(Context c, ImageLoader imageLoader) {
        infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is replaced.
        return position;
    }

    public void setMultiplePick(boolean isMultiplePick) {
        this.isActionMultiplePick = isMultiplePick;
    }

    public ArrayList<CustomGallery> getSelected() {
        // Builds a new list on each call, holding the selected items in grid order. It is empty
        // when nothing is selected.
        ArrayList<CustomGallery> dataT = new ArrayList<CustomGallery>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSeleted) {
                dataT.add(data.get(i));
            }
        }
        return dataT;
    }

    public void addAll(ArrayList<CustomGallery> files) {
        // Clearing first makes this a replace rather than an append: calling it twice with the
        // same 3 items leaves 3 rows, not 6.
        this.data.clear();
        this.data.addAll(files);
        notifyDataSetChanged();
    }

    public void changeSelection(View v, int position) {
        // Flips the item's flag and then mirrors it onto the marker of the given cell. The view
        // must be a cell that getView built, or the ViewHolder cast fails.
        data.get(position).isSeleted = !data.get(position).isSeleted;
        ((ViewHolder) v.getTag()).imgQueueMultiSelected.setSelected(data.get(position).isSeleted);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The cell is inflated with no parent, so the root layout parameters in gallery_item
            // are not applied.
            convertView = infalter.inflate(R.layout.gallery_item, null);
            holder = new ViewHolder();
            holder.imgQueue = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.imgQueueMultiSelected = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);
            // This visibility is set only here. A recycled cell keeps the mode in force when it
            // was first inflated.
            holder.imgQueueMultiSelected.setVisibility(isActionMultiplePick ? View.VISIBLE : View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage("file://" + data.get(position).sdcardPath, holder.imgQueue);
        // Reapplying the flag on every bind stops a recycled cell from showing the previous item's
        // selection.
        holder.imgQueueMultiSelected.setSelected(data.get(position).isSeleted);
        return convertView;
    }

    public class ViewHolder {
        ImageView imgQueue;
        ImageView imgQueueMultiSelected;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
