package com.zenvania.knews.helper;

import com.zenvania.knews.R;

/**
 * The pages CustomPagerAdapter shows: a title and a layout each.
 */
public enum ModelObject {

    TRENDING(R.string.trending, R.layout.view_redvideo);

    private int mTitleResId;
    private int mLayoutResId;

    /**
     * Each constant pairs a title string resource with a layout resource.
     */
    ModelObject(int titleResId, int layoutResId) {
        mTitleResId = titleResId;
        mLayoutResId = layoutResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }
}
