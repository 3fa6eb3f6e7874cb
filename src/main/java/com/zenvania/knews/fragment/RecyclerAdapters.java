/*
 * Adapts a list of SubtabBean items to RecyclerView rows that show a title and an image loaded by
 * Glide from the server's image path. Tapping a row whose type is "0" opens its detail page in a
 * Custom Tab; for other types, a tap does nothing. The context given to the constructor is used
 * for Glide, resources and the tab, and it must be an Activity for the cast in the click handler
 * to succeed.
 */
package com.zenvania.knews.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvania.knews.CustomWebView.CustomTabActivityHelper;
import com.zenvania.knews.CustomWebView.WebviewFallback;
import com.zenvania.knews.R;

import java.util.List;

public class RecyclerAdapters extends RecyclerView.Adapter<RecyclerAdapters.MyViewHolder> {

    private List<SubtabBean> list;
    public static int pre = -1;
    private Context context;


    /**
     * Holds the caller's list by reference, so later changes to it appear once the adapter is
     * notified.
     */
    public RecyclerAdapters(Context context1,List<SubtabBean> list) {
        this.list = list;
        this.context = context1;


    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.divisionitem, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Title is set only when non-null, so a null title leaves the recycled view's previous
        // text in place.
        if(list.get(position).getNewsTitle() != null)holder.title.setText(list.get(position).getNewsTitle());

        // The image URL is the server image path with newsFile appended, so newsFile "a.jpg" gives
        // that path ending in a.jpg; it is decoded as a bitmap and center-cropped into the icon.
        if (URLUtil.isValidUrl("http://203.0.113.10/images/" + list.get(position).getNewsFile())) {
            Glide.with(context).load("http://203.0.113.10/images/" + list.get(position).getNewsFile()).asBitmap().centerCrop().into(holder.imageViewIcon);
        }



        // The listener captures the bind-time position and reads the item that was at that index
        // when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String newsUrl;

                if (list.get(position).getNewsType().equalsIgnoreCase("0")) {

                    newsUrl = "http://www.dailyportal.example/detail/" + list.get(position).getNewsurl();

                    if(newsUrl != null) {
                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        builder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));

                        // Unlike the fragment's tabs, this tab adds the default share menu item.
                        builder.addDefaultShareMenuItem();

                        builder.setShowTitle(true);

                        builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_close_clear_cancel));

                        builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
                        builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                        CustomTabActivityHelper.openCustomTab((Activity) context, builder.build(), Uri.parse(newsUrl),
                                new WebviewFallback());

                    }

                }

            }
        });



    }

    @Override
    public int getItemCount() {
        return list.size();


    }

    /**
     * Looks up the title and icon views once per inflated row, so binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imageViewIcon;


        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.item_title);
            imageViewIcon = (ImageView) view.findViewById(R.id.item_icon);


        }


    }
}
