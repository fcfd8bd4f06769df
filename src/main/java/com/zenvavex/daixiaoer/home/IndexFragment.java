/*
 * Home page with a banner carousel, a loan amount scale, selectable tag chips and an optional ad
 * overlay. onCreateView wires the views and shows one default banner. A pull to refresh calls
 * onViewRefresh, which, when logged in, fetches an IndexConfigBean, stores it and then rebuilds
 * the banners, chips and ad through updateBanners and initView. The loan button reads the chosen
 * chips and the amount shown in mLoanValue and starts JumpActivity with them. Clicks that read
 * mIndexConfigBean rely on a refresh having stored it; the ad is shown only if its last display
 * fell on an earlier day.
 */
package com.zenvavex.daixiaoer.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.base.BaseFragment;
import com.zenvavex.daixiaoer.base.Constant;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.customview.ScrollBanner;
import com.zenvavex.daixiaoer.customview.flowlayout.FlowLayout;
import com.zenvavex.daixiaoer.customview.flowlayout.TagAdapter;
import com.zenvavex.daixiaoer.customview.flowlayout.TagFlowLayout;
import com.zenvavex.daixiaoer.customview.imagecycleview.ImageCycleView;
import com.zenvavex.daixiaoer.customview.scaleview.BaseScaleView;
import com.zenvavex.daixiaoer.customview.scaleview.HorizontalScaleScrollView;
import com.zenvavex.daixiaoer.network.CallBack;
import com.zenvavex.daixiaoer.network.RetrofitService;
import com.zenvavex.daixiaoer.network.bean.BannerBean;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.TagBean;
import com.zenvavex.daixiaoer.utils.ImageLoad;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.UpdateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * 首页
 */
public class IndexFragment extends BaseFragment {

    private ScrollBanner mScrollBanner;
    private ImageCycleView cycleView;
    /**
     * Its scroll value is mirrored into mLoanValue, whose text is what the loan button parses.
     */
    HorizontalScaleScrollView scaleScrollView;
    private TextView mLoanValue;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mAdViewLayout;
    private ImageView mAdView;
    private TagFlowLayout mFlowLayout;
    private ScrollView mAllScrollView;
    /**
     * Stays null until a refresh succeeds with a config object.
     */
    IndexConfigBean mIndexConfigBean;
    private ArrayList<BannerBean> infos = new ArrayList<>();
    private String mSelectTag;
    private String mSelectMoney;
    /**
     * True between the scale's onStartScroll and onEndScroll.
     */
    private boolean mIsScroll = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        cycleView = view.findViewById(R.id.cycle_view);
        scaleScrollView = view.findViewById(R.id.horizontalScale);
        mLoanValue = view.findViewById(R.id.loan_value);
        mFlowLayout = view.findViewById(R.id.id_flowlayout);
        mAllScrollView = view.findViewById(R.id.all_scroll_view);
        mAdView = view.findViewById(R.id.ad_view);
        mAdViewLayout = view.findViewById(R.id.ad_view_layout);
        mScrollBanner = view.findViewById(R.id.scroll_banner);
        mAdViewLayout.setOnClickListener(this);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onViewRefresh();
            }
        });
        // The refresh spinner travels from offset 0 down to the height of the banner image.
        int end = (int) getResources().getDimension(R.dimen.imageCycleHeight);
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, end);
        if (mAllScrollView != null) {
            mAllScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mSwipeRefreshLayout != null) {
                        // Refresh is enabled only while the scroll view is at its top, so dragging
                        // down inside scrolled content scrolls it instead of starting a refresh.
                        mSwipeRefreshLayout.setEnabled(mAllScrollView.getScrollY() == 0);
                    }
                }
            });
        }
        mAdView.setOnClickListener(this);
        view.findViewById(R.id.ad_close_button).setOnClickListener(this);
        view.findViewById(R.id.loan_button).setOnClickListener(this);
        mFlowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mAllScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the page does not scroll while the scale
                // is being dragged sideways.
                return mIsScroll;
            }
        });
        scaleScrollView.setOnScrollListener(new BaseScaleView.OnScrollListener() {
            @Override
            public void onScaleScroll(int scrollValue) {
                // The text is the raw integer, so Integer.valueOf can parse it back at the loan
                // button.
                mLoanValue.setText("" + scrollValue);
            }

            @Override
            public void onStartScroll() {
                mIsScroll = true;
            }

            @Override
            public void onEndScroll() {
                mIsScroll = false;
            }
        });
        // A local default banner fills the carousel until server banners arrive.
        updateBanners(true);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The banner and the carousel are paused while the page is stopped; onResume restarts
        // them.
        mScrollBanner.stopScroll();
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.pushImageCycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mScrollBanner.startScroll();
        MobclickAgent.onEvent(getContext(), "index_show");
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.startImageCycle();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.pushImageCycle();
        }
    }

    @Override
    public void initTop(View back, TextView title, TextView bar_title) {
    }

    @Override
    public void initPrompt(RelativeLayout title, ImageView bar_img, TextView bar_title, RelativeLayout bar) {

    }

    @Override
    public void onClickback(View view) {
        switch (view.getId()) {
            case R.id.loan_button:
                MobclickAgent.onEvent(getContext(), "apply_loan_button");
                String tagName = null;
                String tagId = null;
                // Selected chip positions index into the config's tag list. Example: positions 0
                // and 2 over tags A (id 5), B and C (id 9) give names "A,C" and ids "5,9", in the
                // set's iteration order. With nothing selected, both values stay null and are put
                // as null.
                Set<Integer> selectTags = mFlowLayout.getSelectedList();
                Iterator<Integer> iterator = selectTags.iterator();
                while (iterator.hasNext()) {
                    Integer id = iterator.next();
                    TagBean tagBean = mIndexConfigBean.getTag().get(id);
                    if (tagName == null) {
                        tagName = tagBean.getName();
                    } else {
                        tagName += "," + tagBean.getName();
                    }
                    if (tagId == null) {
                        tagId = tagBean.getId();
                    } else {
                        tagId += "," + tagBean.getId();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_tag", tagId);
                bundle.putString("key_tag_name", tagName);
                // The label must hold a numeric string, which is its text after the scale has
                // scrolled.
                bundle.putInt("key_money", Integer.valueOf(mLoanValue.getText().toString()));
                bundle.putInt("type", Constant.FRAGMENT_PRODECT);
                listener.startActivity(JumpActivity.class, bundle);
                break;
            case R.id.ad_view:
                Bundle adBundle = new Bundle();
                // The ad target comes from the last stored config.
                adBundle.putString("redirect_url", mIndexConfigBean.getAd().getRedirect_url());
                adBundle.putInt("type", Constant.FRAGMENT_WEBVIEW);
                listener.startActivity(JumpActivity.class, adBundle);
                break;
            case R.id.ad_close_button:
                mAdViewLayout.setVisibility(View.GONE);
                // Re-enables the refresh that was turned off when the overlay appeared.
                mSwipeRefreshLayout.setEnabled(true);
                break;
        }
    }

    @Override
    public void onViewRefresh() {
        // Without a login the refresh stops its spinner and goes to the login screen.
        if (!DXEAppState.getInstance().getLoginBean().isLogin()) {
            mSwipeRefreshLayout.setRefreshing(false);
            listener.toLogin();
        } else {
            RetrofitService.getInstance().getIndexConfig(new CallBack() {
                @Override
                public <T> void onSucess(int code, String msg, T object) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    UpdateUtils.getInstance().updateApp(code);
                    // updateApp receives the code first; an answer without a config leaves the
                    // page as it was.
                    if (!(object instanceof IndexConfigBean)) {
                        return;
                    }
                    mIndexConfigBean = (IndexConfigBean) object;
                    // The config is also kept in the app-wide DXEAppState.
                    DXEAppState.getInstance().setIndexConfigBean(mIndexConfigBean);
                    updateBanners(false);
                    // Banners are updated first; initView then rebuilds the chips and decides on
                    // the ad.
                    initView();
                }

                @Override
                public void onFailure(int code, String error) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void initView() {
        // Without a config, neither the chips nor the ad are touched.
        if (mIndexConfigBean != null) {
            final ArrayList<String> tags = new ArrayList<>();
            for (TagBean bean : mIndexConfigBean.getTag()) {
                tags.add(bean.getName());
            }
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            // A new adapter is set on every refresh, replacing the chips with the current tag
            // names.
            mFlowLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_item,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            // The ad is considered only when the config's open flag equals SWITCH_ON.
            if (Constant.SWITCH_ON.equals(mIndexConfigBean.getAd().getOpen())) {
                // The stored default of 0 is the epoch, whose day never matches today, so the
                // first qualifying refresh shows the ad.
                if (!compareDifference(ShareDataUtils.getLong(getContext(), Constant.KEY_AD_SHOW, 0))) {
                    // The time is stored before display, so later refreshes on the same day skip
                    // the ad.
                    ShareDataUtils.setLong(getContext(), Constant.KEY_AD_SHOW, System.currentTimeMillis());
                    ImageLoad.ImageDownload(getContext(), mIndexConfigBean.getAd().getImg_url(), mAdView);
                    mAdViewLayout.setVisibility(View.VISIBLE);
                    // Refresh stays off while the overlay covers the page.
                    mSwipeRefreshLayout.setEnabled(false);
                }
            }
        }
    }

    /**
     * With isDefault the carousel shows the local default banner; otherwise it shows the config's
     * banner list, and a null list leaves the carousel unchanged. Nothing is set while the
     * carousel is not visible.
     */
    public void updateBanners(boolean isDefault) {
        if (isDefault) {
            BannerBean info = new BannerBean();
            info.setDrawableId(R.drawable.banner_default);
            // The default banner goes into a list of its own, so a new view starts from it alone
            // and the server's list is left as it is.
            infos = new ArrayList<>();
            infos.add(info);
        } else {
            infos = mIndexConfigBean.getBanner();
            if (infos == null) {
                return;
            }
        }
        if (cycleView.getVisibility() == View.VISIBLE) {
            cycleView.setImageResources(infos, new ImageCycleView.ImageCycleViewListener() {
                @Override
                public void onImageClick(BannerBean info, int position, View imageView) {
                    // Banner taps open the web page only when HomeActivity hosts this fragment; in
                    // any other host they are ignored.
                    if (getActivity() instanceof HomeActivity) {
                        Bundle bundle = new Bundle();
                        // The URL is read from infos at click time, which is the list most
                        // recently passed to the carousel.
                        bundle.putString("redirect_url", infos.get(position).getRedirect_url());
                        bundle.putInt("type", Constant.FRAGMENT_WEBVIEW);
                        listener.startActivity(JumpActivity.class, bundle);
                    }
                }

                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    ImageLoad.ImageDownload(getContext(), imageURL, imageView);
                }
            });
        }
    }

    /**
     * Returns true when the given time falls on today's calendar day in the default time zone, by
     * comparing yyyy-MM-dd strings. Example: 08:00 and 21:00 of the same day give equal strings
     * and return true.
     */
    private boolean compareDifference(long time) {
        String oldDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return (oldDate.equals(nowDate));
    }
}
