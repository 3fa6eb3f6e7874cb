/*
 * Presents UP stories as card_view rows. getView inflates a row only when it is not given a
 * recycled one, and it stores the row's child views in a ListViewHolder as the tag. setViewData
 * sets the title, loads the image with Glide and passes taps on the image or title to the
 * fragment's calltab along with the position.
 */
package com.zenvania.knews.CustomAdapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenvania.knews.R;
import com.zenvania.knews.fragment.UKFragment;
import com.zenvania.knews.imageprocess.ImageLoader;
import com.zenvania.knews.model.UP;

import java.io.File;
import java.util.ArrayList;

/**
 * List adapter for a UK feed. Each position gets its own view type, so a recycled row only
 * ever comes back to the same position.
 */
public class CustomAdapter4 extends BaseAdapter{
	/**
	 * Static, hence one value for all instances: each new adapter overwrites it, so taps from any
	 * instance go to the latest fragment.
	 */
	public static UKFragment fragment;
	Context context;
	ImageLoader imaLoader;
	UP rowitem;
	ArrayList<UP> value;
	LayoutInflater inflater;
	public int k=0;
	File file;
	private OnItemViewClickListener mListener;
	boolean[] animationStates;
	private int lastPosition = -1;

	public CustomAdapter4(Context context, ArrayList<UP> value, UKFragment fragment) {
		this.context = context;
		this.value=value;
		imaLoader=new ImageLoader(this.context);
		this.fragment=fragment;
		// One entry per story at construction time; getView looks it up by position, so the list
		// must not outgrow this array.
		animationStates = new boolean[this.value.size()];
		 file=new File(Environment.getExternalStorageDirectory()+"/SnapReminder/");

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public interface OnItemViewClickListener {
		public void onItemViewClick(View v, int position);
	}

	public void setOnItemViewClickListener(OnItemViewClickListener l) {
		mListener = l;
	}
	@Override
	public int getViewTypeCount() {
		// Seven stories mean seven view types, one for each position 0 to 6 that getItemViewType
		// returns; a null or empty list keeps the BaseAdapter default.
		if(value!=null && value.size()>0){
			return value.size();
		}
		return super.getViewTypeCount();
	}
	@Override
	public int getCount() {
		if(value!=null){
			return value.size();}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(value!=null){
			return value.get(position);}
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Equals the position except when an equal story appears earlier in the list, since
		// indexOf returns the first match: A, B, A yield 0, 1, 0.
		return value.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder viewHolder;

		// Only newly inflated rows get a holder and a tag; the else branch depends on that tag
		// being present on recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.card_view, parent, false);
			viewHolder = new ListViewHolder(convertView);

			if(!(animationStates[position])) {
				convertView.startAnimation(AnimationUtils.loadAnimation(context,
						R.anim.collapse_search_results));
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ListViewHolder) convertView.getTag();
		}

		setViewData(viewHolder, position);

		return convertView;
	}

	private void setViewData(ListViewHolder viewHolder, final int position) {
		viewHolder.title.setText(value.get(position).news_title);
		rowitem=value.get(position);
		// Without a non-empty image_url, neither the Glide load nor the tap handlers are set; only
		// the title text changes.
		if(rowitem.image_url!=null && !rowitem.image_url.isEmpty()) {
			Glide.with(context).load(rowitem.image_url).asBitmap().centerCrop().into(viewHolder.imageViewIcon);
			viewHolder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.calltab(position);
				}
			});
			viewHolder.title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.calltab(position);
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	private static class ListViewHolder {
		public RoundedImageView imageViewIcon;
		public TextView title,load;
		public LinearLayout root;
		public ListViewHolder(View root) {
			title = (TextView) root.findViewById(R.id.item_title);
			imageViewIcon=(RoundedImageView)root.findViewById(R.id.item_icon);
			this.root=(LinearLayout) root.findViewById(R.id.root);
		}
	}
}
