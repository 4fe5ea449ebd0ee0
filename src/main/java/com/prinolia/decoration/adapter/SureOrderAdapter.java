/*
 * Turns each ProductDetail in a list into a row of the given layout through CommonAdapter. Its
 * convert gets each row's ViewHolder and item, and here sets nothing on the row.
 */
package com.prinolia.decoration.adapter;

import android.content.Context;

import com.prinolia.decoration.adapter.common.CommonAdapter;
import com.prinolia.decoration.adapter.common.ViewHolder;
import com.prinolia.decoration.entity.ProductDetail;

import java.util.List;

public class SureOrderAdapter extends CommonAdapter<ProductDetail> {
    /**
     * Passes the context, data list and row layout id to CommonAdapter, which builds the rows from
     * them.
     */
    public SureOrderAdapter(Context context, List<ProductDetail> mDatas, int itemLayoutId) {
        super(context,mDatas,itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProductDetail productDetail) {

    }
}
