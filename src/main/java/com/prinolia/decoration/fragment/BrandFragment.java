/*
 * Fragment that inflates the brand layout without a parent and sets its top bar title to the brand
 * label.
 */
package com.prinolia.decoration.fragment;

import android.view.View;
import android.widget.TextView;

import com.prinolia.decoration.R;
import com.prinolia.decoration.base.BaseFragment;

/**
 * 品牌的碎片
 */
public class BrandFragment extends BaseFragment {

    @Override
    public View initView() {
        View view = View.inflate(mActivity, R.layout.fragment_brand, null);
        ((TextView) view.findViewById(R.id.txt_topbar)).setText("品牌");
        return view;
    }
}
