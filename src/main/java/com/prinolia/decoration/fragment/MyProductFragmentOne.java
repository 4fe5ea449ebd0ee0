/*
 * Fetches one product's details by the goodsId argument and shows its pictures in a MyListView.
 * onCreateView clears the shared list, wraps it in the adapter and starts a single request. The
 * success callback appends the returned pictures and notifies the adapter. There is no paging or
 * refresh.
 */
package com.prinolia.decoration.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.prinolia.decoration.R;
import com.prinolia.decoration.adapter.ProductDetailImgAdapter;
import com.prinolia.decoration.base.BaseFragment;
import com.prinolia.decoration.entity.ProductDetail;
import com.prinolia.decoration.utils.ToastUtil;
import com.prinolia.decoration.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyProductFragmentOne extends BaseFragment {
    @BindView(R.id.my_img_listView)
    MyListView listView;


    private ProductDetailImgAdapter adapter;
    /**
     * Backs the adapter. It is cleared on each onCreateView so that a recreated view does not show
     * images this fragment instance already loaded.
     */
    private List<ProductDetail.PicListBean> list = new ArrayList<>();
    private boolean isCreate = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_myproduct_one, null);
        ButterKnife.bind(this, view);
        list.clear();
        adapter = new ProductDetailImgAdapter(getContext(), list);
        listView.setAdapter(adapter);
        loadProduct();
        return view;
    }

    @Override
    public View initView() {
        return null;
    }


    /********************数据加载********************/
    private void loadProduct() {
        // The arguments Bundle must be set and must carry a goodsId string, which is read on every
        // load.
        Bundle bundle = getArguments();
        RequestParams params = new RequestParams("http://203.0.113.18/fitment/interface/shop/getGoodsDetails.do");
        params.addBodyParameter("goodsId", bundle.getString("goodsId"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //解析数据
                ProductDetail productDetail = JSONObject.parseObject(result, ProductDetail.class);
                // Pictures are appended to the list, which is empty after the clear in
                // onCreateView. Unlike the paged fragments, no errorCode is checked before use.
                list.addAll(productDetail.getPicList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error only shows the exception message and leaves the list unchanged.
                ToastUtil.toast(ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
