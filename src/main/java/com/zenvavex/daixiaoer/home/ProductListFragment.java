/*
 * Lists loan products for the selected tags and amount. The arguments set the first filter, and
 * ChoiceView callbacks change it later. Each change updates the labels and runs onViewRefresh
 * again, which fetches the list, sorts it using the saved clicked ids and redraws it. Tapping a
 * product records its id in shared data and opens its redirect_url in WebViewFragment.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.base.TitleFragment;
import com.zenvavex.daixiaoer.customview.ChoiceView;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.ProdectBean;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.utils.ImageLoad;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.SortByClick;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 产品列表：按选中的标签(key_tag、key_tag_name)和额度(key_money)列出产品，点过的排在后面
 */
public class ProductListFragment extends TitleFragment implements ChoiceView.UpdateListener {

    /**
     * Passed unchanged to getProductList and ChoiceView, so its format is whatever they use.
     */
    private String mTagIds;
    private String mTagNames;
    /**
     * Read with getInt, so it is 0 when "key_money" is missing.
     */
    private int mMoney;
    private TextView mTagsView;
    private TextView mMoneyView;
    private TextView mEmptyView;
    private ChoiceView mChoiceView;
    /**
     * Replaced as a whole on each response, and the adapter always reads the current list.
     */
    private ArrayList<ProdectBean> mProducts = new ArrayList<>();
    private RecyclerView.Adapter<ProductHolder> mAdapter;

    public ProductListFragment() {
        super(R.layout.fragment_product_list, R.string.product_title);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTagIds = getArguments().getString("key_tag");
        mTagNames = getArguments().getString("key_tag_name");
        mMoney = getArguments().getInt("key_money");
        mTagsView = view.findViewById(R.id.product_tags);
        mMoneyView = view.findViewById(R.id.product_money);
        mEmptyView = view.findViewById(R.id.product_empty);
        mChoiceView = view.findViewById(R.id.choice_view);
        mChoiceView.setCallBack(this);
        mTagsView.setOnClickListener(this);
        mMoneyView.setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.product_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ProductAdapter(inflater);
        list.setAdapter(mAdapter);
        // Sets only the labels here. The product data is loaded by onViewRefresh.
        showChoice();
        return view;
    }

    @Override
    public void onViewRefresh() {
        listener.onLoding();
        RetrofitService.getInstance().getProductList(mTagIds, mMoney, new CallBack() {
            @Override
            public <T> void onSucess(int code, String msg, T object) {
                listener.endLoding();
                // A code other than 200, or a result that is not a list, gives an empty list, so
                // the old rows disappear and the empty view shows.
                mProducts = code == 200 && object instanceof ArrayList ? (ArrayList<ProdectBean>) object : new ArrayList<ProdectBean>();
                Collections.sort(mProducts, new SortByClick(clickedIds()));
                // Called after sorting, so the rows appear in the sorted order.
                mAdapter.notifyDataSetChanged();
                mEmptyView.setVisibility(mProducts.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String error) {
                // On failure the previous list and the previous empty state stay on screen.
                listener.endLoding();
            }
        });
    }

    @Override
    public void onClickback(View view) {
        switch (view.getId()) {
            case R.id.product_tags:
                // The current values are passed, so the picker opens with them.
                mChoiceView.showContent(ChoiceView.TYPE_TAGS, mMoney, mTagIds, mTagNames);
                break;
            case R.id.product_money:
                mChoiceView.showContent(ChoiceView.TYPE_MONEY, mMoney, mTagIds, mTagNames);
                break;
        }
    }

    private void showChoice() {
        // A null or empty name shows the "all tags" text.
        mTagsView.setText(TextUtils.isEmpty(mTagNames) ? getString(R.string.product_all_tags) : mTagNames);
        mMoneyView.setText(getString(R.string.product_money, mMoney));
    }

    private String clickedIds() {
        // Returns "" when nothing has been clicked yet.
        return ShareDataUtils.getString(getContext(), Constant.KEY_CLICK_LIST, "");
    }

    @Override
    public void onUpdateTags(String tagId, String tagName) {
        mTagIds = tagId;
        mTagNames = tagName;
        // The labels are updated before the refetch, so they change even if the request fails.
        showChoice();
        onViewRefresh();
    }

    @Override
    public void onTagsCancel() {
    }

    @Override
    public void onUpdateMoney(int value) {
        mMoney = value;
        showChoice();
        onViewRefresh();
    }

    @Override
    public void onMoneyCancel() {
    }

    /**
     * 记下点过的产品(",id"依次相接)，再打开它的网页
     */
    private void onProductClick(ProdectBean bean) {
        String clicked = clickedIds();
        // The id is appended only once. Starting from "", a click on id 12 stores ",12", and a
        // later click on 7 stores ",12,7".
        if (!new SortByClick(clicked).isClicked(bean)) {
            ShareDataUtils.setString(getContext(), Constant.KEY_CLICK_LIST, clicked + "," + bean.getId());
        }
        Bundle bundle = new Bundle();
        bundle.putString("redirect_url", bean.getRedirect_url());
        listener.JumpFragment(Constant.FRAGMENT_WEBVIEW, bundle);
    }

    /**
     * Holds the logo, name and range views, so each bind avoids findViewById.
     */
    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView name;
        TextView range;

        ProductHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.product_logo);
            name = view.findViewById(R.id.product_name);
            range = view.findViewById(R.id.product_range);
        }
    }

    private class ProductAdapter extends RecyclerView.Adapter<ProductHolder> {
        private final LayoutInflater inflater;

        ProductAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(inflater.inflate(R.layout.item_product, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            // A row's click listener is set again on every bind, so a recycled row always opens
            // the product it shows now.
            final ProdectBean bean = mProducts.get(position);
            holder.name.setText(bean.getName());
            // The product_range string is formatted with the minimum amount and the maximum
            // amount.
            holder.range.setText(getString(R.string.product_range, bean.getMin_money(), bean.getMax_money()));
            ImageLoad.ImageDownload(getContext(), bean.getLogo(), holder.logo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onProductClick(bean);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }
    }
}
