/*
 * Turns a list of CustomData items into RecyclerView rows, each showing the item's text and an
 * image that Glide loads from the item's file value. onCreateViewHolder inflates a row, and the
 * ViewHolder caches its image and text views. onBindViewHolder fills those views for a position
 * and sets click handlers that open a detail page, built from the item's news url, in a Chrome
 * custom tab through CustomTabActivityHelper, with a WebviewFallback passed along. Clicks
 * elsewhere on the row reach ViewHolder.onClick, which passes the adapter position to an optional
 * ItemClickListener.
 */
package com.zenvania.knews.FlipperAdapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvania.knews.CustomWebView.CustomTabActivityHelper;
import com.zenvania.knews.CustomWebView.WebviewFallback;
import com.zenvania.knews.R;

import java.util.List;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {
   /**
    * The list is kept as given, not copied, so a caller that adds or removes items must call a
    * notify method on this adapter to keep the rows in step with getItemCount.
    */
   private List<CustomData> strings;
    /**
     * Used for Glide, for resources and as the Activity that launches custom tabs, so it must be
     * an Activity or the casts in the click handlers throw ClassCastException.
     */
    Context context;
   private LayoutInflater mInflater;
   /**
    * Stays null until setClickListener is called; until then row clicks do nothing.
    */
   private ItemClickListener mClickListener;

    // data is passed into the constructor
   public MyRecyclerViewAdapter(Context context, List<CustomData> strings) {
       this.context=context;

       this.strings = strings;
       // Built once from the same context so every onCreateViewHolder call reuses it.
       this.mInflater = LayoutInflater.from(context);


    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params resolve.
        View view = mInflater.inflate(R.layout.recyclerview_item, parent, false);

        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int  position) {
        // The handlers below open the item this bind shows, which stays right when other rows
        // move under a partial notify.
        final CustomData text =strings.get(position);
        holder.myTextView.setText(text.getText_data());
        System.out.println("Fianl Text "+text.getText_data());
        // Glide replaces any earlier request on holder.ig, so a recycled row does not show the
        // previous item's image.
        Glide.with(context).load(text.getFile_data()).fitCenter().into(holder.ig);

        holder.ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail URL is a fixed prefix plus the item's news url value, so a value of
                // "123" gives the prefix followed by "123".
                String url = "http://www.portal.example/detail/"+text.getNewsurl();
                if (url != null) {
                    final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                    intentBuilder.addDefaultShareMenuItem();
                    intentBuilder.setShowTitle(true);

                    // The close icon is decoded from a platform drawable each time the view is
                    // tapped.
                    intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_close_clear_cancel));
                    intentBuilder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    // Show the custom tab and load the URL
                    final CustomTabsIntent customTabsIntent = intentBuilder.build();

                    // The cast needs the adapter's context to be an Activity.
                    CustomTabActivityHelper.openCustomTab((Activity) context, customTabsIntent, Uri.parse(url), new WebviewFallback());

                }
            }
        });

        // Opens the same page as the image handler. Because text and image have their own
        // listeners, taps on them never reach ViewHolder.onClick.
        holder.myTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.portal.example/detail/"+text.getNewsurl();
                if (url != null) {
                    final CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                    intentBuilder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
                    intentBuilder.addDefaultShareMenuItem();
                    intentBuilder.setShowTitle(true);

                    intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_close_clear_cancel));
                    intentBuilder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
                    intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

                    // Show the custom tab and load the URL
                    final CustomTabsIntent customTabsIntent = intentBuilder.build();

                    CustomTabActivityHelper.openCustomTab((Activity) context, customTabsIntent, Uri.parse(url), new WebviewFallback());

                }
            }
        });
    }


    // total number of rows
    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return strings.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView ig;
        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            ig = itemView.findViewById(R.id.image);
            myTextView = itemView.findViewById(R.id.info_text);
            // Only taps on parts of the row outside the image and text reach this listener, since
            // bind gives those two views their own handlers.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item was removed
            // or a layout is pending, so a listener should check for it before indexing.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        // The field is read at click time, so a listener set after the rows are bound still
        // receives their clicks.
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        /**
         * position comes from getAdapterPosition and can be RecyclerView.NO_POSITION.
         */
        void onItemClick(View view, int position);
    }

}
