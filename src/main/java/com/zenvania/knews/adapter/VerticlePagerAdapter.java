/*
 * Builds each page from the list passed in when instantiateItem is called, and uses the page view
 * itself as the pager's key object. destroyItem removes that view again. Every page is reported as
 * changed, so a data refresh rebuilds all of them.
 */
package com.zenvania.knews.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvania.knews.R;
import com.zenvania.knews.fragment.HomeFragmenttwo;

import java.util.List;

/**
 * Pages of the home tab's trending stories: image, title and description; a tap opens the story.
 */
public class VerticlePagerAdapter extends PagerAdapter {

    FragmentActivity context;
    List<VBean> list;
    HomeFragmenttwo fragment;

    public VerticlePagerAdapter(FragmentActivity context, List<VBean> list, HomeFragmenttwo fragment) {
        this.context = context;
        this.list = list;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the view that instantiateItem returned, since that view is the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching to the container; the addView call below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.vpager_item, container, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        VBean bean = list.get(position);
        title.setText(bean.getTitle());
        desc.setText(bean.getDesc());
        Glide.with(context).load(bean.getImage()).centerCrop().into(image);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each page captures its own position, so a tap reports the page it was built for.
                fragment.calltab(position);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page instead of
        // keeping the existing ones.
        return POSITION_NONE;
    }
}
