/*
 * Feeds a ListView with cards for a list of UP items. Each card shows the item's title and, when
 * image_url is non-empty, a bitmap that Glide loads with center cropping. getView inflates a card,
 * keeps a ListViewHolder in the view's tag, and plays an entrance animation on fresh inflation;
 * setViewData then fills the card. Every position reports its own view type, so a recycled view
 * handed back was built for the same position.
 */
package com.zenvania.knews.fragment;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvania.knews.R;
import com.zenvania.knews.imageprocess.ImageLoader;
import com.zenvania.knews.model.UP;

import java.io.File;
import java.util.ArrayList;

public class CustomAdaptertwo extends BaseAdapter {


    public int k = 0;
    File file;
    ImageLoader imaLoader;
    UP rowitem;
    ArrayList<UP> value;
    /**
     * One flag per item, sized from the list at construction time. All entries start false; a true
     * entry would skip the entrance animation for that row.
     */
    boolean[] animationStates;
    private int lastPosition = -1;
    LayoutInflater inflater;
    Context context;
    private OnItemViewClickListener mListener;


    public CustomAdaptertwo(Context context, ArrayList<UP> value) {
        this.context = context;
        this.value = value;
        imaLoader = new ImageLoader(this.context);
        animationStates = new boolean[this.value.size()];
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        file = new File(Environment.getExternalStorageDirectory().toString() + "/SnapReminder/");
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getViewTypeCount() {

        // one view type per row; a ListView needs at least one type
        if (value != null && value.size() > 0)
            return value.size();
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        if (value != null)
            return value.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (value != null) {
            return value.get(position);
        }
        // With no list, the position itself is returned, boxed, as the item.
        return position;
    }

    /**
     * indexOf compares with equals and returns the first match, so if the same item sits at
     * positions 1 and 4, both rows report id 1.
     */
    @Override
    public long getItemId(int position) {
        return value.indexOf(getItem(position));
    }

    public View getView(final int i, View convertView, ViewGroup parent) {
        View view = convertView;
        ListViewHolder listViewHolder;
        // Only a fresh inflation builds a holder and may animate; a recycled view reuses the
        // holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.card_viewtwo, parent, false);
            listViewHolder = new ListViewHolder(view);
            if (!animationStates[i]) {

                Animation topRowAnim =
                        AnimationUtils.loadAnimation(context, R.anim.collapse_search_results);
                view.startAnimation(topRowAnim);

            }
            view.setTag(listViewHolder);
        } else {
            listViewHolder = (ListViewHolder) view.getTag();
        }


        setViewData(listViewHolder, i);

        return view;
    }

    /**
     * Overwrites the shared rowitem field with the item at i. When image_url is null or empty, no
     * load starts and the icon keeps whatever it already showed.
     */
    private void setViewData(ListViewHolder listViewHolder, int i) {

        listViewHolder.title.setText(value.get(i).news_title);
        rowitem = value.get(i);
            if (rowitem.image_url != null) {
                if (!rowitem.image_url.isEmpty()) {
                    Log.e("sssssssss", rowitem.image_url + "");

                    Glide.with(context)

                            .load(rowitem.image_url).asBitmap()
                            .centerCrop()
                            .into(listViewHolder.imageViewIcon);

                }
            }
        }

    /**
     * Returning the position gives each row a unique type that stays below getViewTypeCount: with
     * 3 items the types are 0, 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Callback taking the clicked view and its row position; it is stored in mListener by
     * setOnItemViewClickListener.
     */
    public interface OnItemViewClickListener {
        void onItemViewClick(View view, int position);
    }

    private static class ListViewHolder {
        public TextView title;
        public RoundedImageView imageViewIcon;
        public LinearLayout root;
        public LinearLayout root1;
        public TextView load;
        public LinearLayout root2;

        /**
         * Looks up the title, icon and two container views once per inflated card, so later binds
         * skip findViewById.
         */
        public ListViewHolder(View view) {
            this.title = (TextView) view.findViewById(R.id.item_title);
            this.imageViewIcon = (RoundedImageView) view.findViewById(R.id.item_icon);
            this.root = (LinearLayout) view.findViewById(R.id.root);
            this.root1 = (LinearLayout) view.findViewById(R.id.root1);

        }
    }



}
