/*
 * Shows one pager page per header item, with its title, an image loaded through Glide, and a click
 * that opens the item's page in a custom tab. Pages are inflated on demand in instantiateItem and
 * removed in destroyItem. Each page's root view is itself the key object returned to the pager.
 * The page count follows the list passed in, which is held by reference.
 */
package com.zenvania.knews.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zenvania.knews.CustomWebView.CustomTabActivityHelper;
import com.zenvania.knews.CustomWebView.WebviewFallback;
import com.zenvania.knews.R;
import com.zenvania.knews.model.UpHeaderNews;

import java.util.ArrayList;

public class ViewPagerAdaptervideo extends PagerAdapter {

	ArrayList<UpHeaderNews> data;
	LayoutInflater inflater;
	Context context;
	/**
	 * Shared by every page and overwritten on each click, just before the URL is built.
	 */
	String newsId, newsType;
	String newsUrl;



	/**
	 * The context is used for inflating pages, for Glide and for resources. The click handler
	 * casts it to Activity, so it must be one.
	 */
	public ViewPagerAdaptervideo(Context context,ArrayList<UpHeaderNews> data){

		this.context=context;
		this.data = data;
	}



	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object is the page root that instantiateItem returned, so an identity check is
		// enough; the cast needs that root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		// The page is inflated without a parent and added to the container by hand further down,
		// just before it is returned.
		View view = LayoutInflater.from(context).inflate(R.layout.view_redvideo, null, false);
		final ListViewHolder holder = new ListViewHolder(view);
		holder.title.setText(data.get(position).news_title);

		UpHeaderNews headDa = data.get(position);
		if(data.size() == 0){
			holder.root3.setVisibility(View.GONE);
		}else {
			holder.root3.setVisibility(View.VISIBLE);
		}

		String propicUrl = headDa.image_url;
		// The image loads only for a non-null, non-empty URL; otherwise the image view keeps its
		// layout state.
		if (headDa.image_url != null) {

			if(!propicUrl.isEmpty()){

				// Shows a grey placeholder, then a half-resolution thumbnail, then the full image
				// with a cross-fade, and caches both the source and resized versions on disk.
				Glide.with(context)
						.load(headDa.image_url)
						.placeholder(R.color.grey)
						.thumbnail(0.5f)
						.centerCrop()
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.listener(new RequestListener<String, GlideDrawable>() {
							@Override
							public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
								// Returning false lets Glide carry on with its normal failure
								// handling.
								return false;
							}

							@Override
							public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								// On success it hides the page's spinner and reveals the separate
								// header image view. Returning false lets Glide still set the
								// drawable into imageViewIcon.
								holder.progressBar1.setVisibility(View.GONE);
								holder.headerimage.setVisibility(View.VISIBLE);
								return false;
							}
						})
						.into(holder.imageViewIcon);

			}

		}

		view.setTag(holder);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position captured when the page was created to build the same detail or
				// video-watch URL as the fragment's list.
				newsId = data.get(position).news_id;
				newsType = data.get(position).news_type;
				if(newsType.equalsIgnoreCase("0")){
					newsUrl="http://www.portal.example/detail/"+newsId;
				}else {
					newsUrl="http://www.portal.example/videowatch?id="+newsId;
				}
				CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
				intentBuilder.setToolbarColor(context.getResources().getColor(R.color.colorPrimary));
				intentBuilder.setShowTitle(true);
				intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), android.R.drawable.ic_menu_close_clear_cancel));
				intentBuilder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
				intentBuilder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				CustomTabActivityHelper.openCustomTab((Activity) context, intentBuilder.build(), Uri.parse(newsUrl), new WebviewFallback());

			}
		});


		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the root view that instantiateItem added; the cast assumes the same
		// RelativeLayout root.
		container.removeView((RelativeLayout) object);

	}

	/**
	 * Looks up the page's views once at inflation; the holder is kept as the page's tag and used
	 * by the Glide listener.
	 */
	private static class ListViewHolder {
		public TextView title;
		public ProgressBar progressBar1;
		public ImageView imageViewIcon, headerimage;
		public RelativeLayout root3;
		public ListViewHolder(View base) {

			root3 = (RelativeLayout) base.findViewById(R.id.root3);
			title = (TextView) base.findViewById(R.id.myImageViewText);
			imageViewIcon = (ImageView) base.findViewById(R.id.flag);
			headerimage = (ImageView) base.findViewById(R.id.headerimage);
			progressBar1=(ProgressBar) base.findViewById(R.id.progressBar1);
		}
	}

}
