/*
 * Builds pager pages from the ModelObject enum constants in declaration order. The page count is
 * the number of constants, each page inflates its constant's layout, and the page title is the
 * constant's string resource. instantiateItem adds the layout to the pager and returns that same
 * view as the page key. That is why isViewFromObject compares by identity and destroyItem can cast
 * the key back to a View.
 */
package com.zenvania.knews.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;

    public CustomPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The position indexes the enum values directly, so position 0 is the first declared
        // constant.
        ModelObject modelObject = ModelObject.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated unattached and then added explicitly, so the view returned as the
        // key is exactly the one in the pager.
        ViewGroup layout = (ViewGroup) inflater.inflate(modelObject.getLayoutResId(), collection, false);
        collection.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string passes text such as "2" instead of an int,
                // which makeText would read as a string resource id.
                Toast.makeText(mContext, "" + position, Toast.LENGTH_SHORT).show();
            }
        });


        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return ModelObject.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ModelObject customPagerEnum = ModelObject.values()[position];
        return mContext.getString(customPagerEnum.getTitleResId());
    }

}
