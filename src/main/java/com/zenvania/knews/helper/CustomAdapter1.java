/*
 * Shows each UP news item as a card with its title and, when the item has an image URL, a rounded
 * image loaded by Glide. getView inflates card_view when no recycled view is passed, plays the
 * collapse animation on fresh views, and stores a holder in the view's tag. setViewData then fills
 * the holder. Taps on the image or title call calltab on the static fragment with the row's
 * position. Every position is reported as its own view type, so a row is only ever recycled into
 * the same position.
 */
package com.zenvania.knews.helper;

import android.content.Context;
import android.os.Environment;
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
import com.zenvania.knews.fragment.NationFargment;
import com.zenvania.knews.imageprocess.ImageLoader;
import com.zenvania.knews.model.UP;

import java.io.File;
import java.util.ArrayList;

public class CustomAdapter1 extends BaseAdapter {
	ArrayList<UP> value;
	Context context;

	public int k = 0;
	boolean[] animationStates;
	File file;
	private int lastPosition = -1;
	ImageLoader imaLoader;
	/**
	 * The field is static, so every instance shares it and the fragment from the most recently
	 * built adapter receives all taps.
	 */
	public static NationFargment fragment;
	LayoutInflater inflater;
	private OnItemViewClickListener mListener;
	UP rowitem;

	public CustomAdapter1(Context context, ArrayList<UP> value,
                          NationFargment fragnew) {
		this.context = context;
		this.value = value;
		imaLoader = new ImageLoader(this.context);
		fragment = fragnew;
		// The flags are sized to the list length at construction and indexed by position in
		// getView.
		animationStates = new boolean[this.value.size()];

		file = new File(Environment.getExternalStorageDirectory()

		+ "/SnapReminder/");
		// The inflater is fetched once here and reused for every fresh row in getView.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public interface OnItemViewClickListener {
		public void onItemViewClick(View view, int position);
	}

	private static class ListViewHolder {
		public TextView title;
		public TextView load;
		public RoundedImageView imageViewIcon;
		public LinearLayout root;

		public ListViewHolder(View convertView) {
			title = (TextView) convertView.findViewById(R.id.item_title);
			imageViewIcon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
			root = (LinearLayout) convertView.findViewById(R.id.root);
		}
	}


	public void setOnItemViewClickListener(OnItemViewClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public int getViewTypeCount() {

		// Gives one view type per item so that getItemViewType(position) stays below the count.
		// For example, 5 items give types 0 to 4. A null or empty list falls back to the
		// superclass value.
		if (value != null && value.size() > 0) {
			return value.size();
		} else {
			return super.getViewTypeCount();
		}
	}

	@Override
	public int getCount() {

		if (value != null) {
			return value.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the position itself, boxed as an Integer.
		if (value != null) {
			return value.get(position);
		} else {
			return position;
		}
	}

		@Override
		public long getItemId(int position) {
			// indexOf returns the first index of an item equal to this one. For distinct items
			// that is the position; if items 1 and 3 are equal, position 3 gets id 1.
			return value.indexOf(getItem(position));
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewHolder listViewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.card_view, parent,
						false);

				listViewHolder = new ListViewHolder(convertView);

				// The animation runs only on freshly inflated views, because recycled ones skip
				// this branch.
				if (!(animationStates[position])) {
					Animation animation = AnimationUtils.loadAnimation(context,
							R.anim.collapse_search_results);

					convertView.startAnimation(animation);

				}

				convertView.setTag(listViewHolder);
			} else {
				listViewHolder = (ListViewHolder) convertView.getTag();
			}

			setViewData(listViewHolder, position);
			return convertView;
		}

		private void setViewData(ListViewHolder listViewHolder, final int position) {


			listViewHolder.title.setText(value.get(position).news_title);


			// rowitem is a field that is overwritten on every bind. The click listeners below
			// capture position, not rowitem.
			rowitem = value.get(position);

			// The Glide load and both click listeners are set only when image_url is non-null and
			// non-empty.
			if (rowitem.image_url != null && !rowitem.image_url.isEmpty()) {
				Glide.with(context)
						.load(rowitem.image_url)
						.asBitmap()
						.centerCrop()
						.into(listViewHolder.imageViewIcon);


				listViewHolder.imageViewIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// The final position captured at bind time decides which tab the fragment
						// opens.
						fragment.calltab(position);
					}
				});

				listViewHolder.title.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						fragment.calltab(position);
					}
				});



			}

			

		}

		@Override
		public int getItemViewType(int position) {
			// Returning the position makes each row its own type, matching getViewTypeCount.
			return position;
		}

	}
