/*
 * A panel for picking either loan tags from a flow layout or an amount from a horizontal scale.
 * The tag list comes from DXEAppState's IndexConfigBean when the view is built. Positions in the
 * flow layout match indices in getTag(). showContent records the current values, picks a mode and
 * shows the panel. OK reports comma-joined selected ids and names, or the amount in the label.
 * Cancel reports a cancel for the current mode. Both buttons hide the panel and call
 * mUpdateListener, so setCallBack must be called before either is clicked.
 */
package com.zenvavex.daixiaoer.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.customview.flowlayout.FlowLayout;
import com.zenvavex.daixiaoer.customview.flowlayout.TagAdapter;
import com.zenvavex.daixiaoer.customview.flowlayout.TagFlowLayout;
import com.zenvavex.daixiaoer.customview.flowlayout.TagView;
import com.zenvavex.daixiaoer.customview.scaleview.BaseScaleView;
import com.zenvavex.daixiaoer.customview.scaleview.HorizontalScaleScrollView;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.TagBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class ChoiceView extends LinearLayout implements View.OnClickListener {

    /**
     * Modes for showContent; mType keeps the last one so the buttons know which callback to call.
     */
    public static final int TYPE_TAGS = 0;
    public static final int TYPE_MONEY = 1;

    TagFlowLayout mTagFlowLayout;
    HorizontalScaleScrollView mHorizonScrollView;
    private RelativeLayout mChoiceTagView;
    private LinearLayout mChoiceMoneyView;
    private Context mContext;
    /**
     * Read once in init, so later changes to the app-state config are not shown here.
     */
    private IndexConfigBean mIndexConfigBean;
    private TagAdapter mTagAdapter;
    private TextView mLoanValue;
    private int mType;

    public ChoiceView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Comma-joined ids and names passed to showContent, such as "A,C".
     */
    String mTagIds = null;//存储下选中的标签id
    String mTagNames = null;//存储下选中的标签名字
    int mMoney = 0;

    public ChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.fragment_choice_dialog, this);
        mContext = context;
        mTagFlowLayout = findViewById(R.id.id_dialog_flowlayout);
        mHorizonScrollView = findViewById(R.id.id_dialog_horizontalScale);
        mChoiceTagView = findViewById(R.id.choice_tag_Vew);
        mChoiceMoneyView = findViewById(R.id.choice_money_Vew);
        mLoanValue = findViewById(R.id.loan_value);
        //标签数据
        mIndexConfigBean = DXEAppState.getInstance().getIndexConfigBean();
        findViewById(R.id.button_cancel).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        initView();
    }

    private void initView() {
        // With no config, neither the tag adapter nor the scroll listener is set up.
        if (mIndexConfigBean != null) {
            //标签
            final ArrayList<String> tags = new ArrayList<>();
            // The order of getTag() fixes each tag's position, which onClick and setSelectedItems
            // map back to TagBeans by index.
            for (TagBean bean : mIndexConfigBean.getTag()) {
                tags.add(bean.getName());
            }
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            mTagAdapter = new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.tag_item,
                            mTagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            };
            mTagFlowLayout.setAdapter(mTagAdapter);
            //额度
            mHorizonScrollView.setOnScrollListener(new BaseScaleView.OnScrollListener() {

                @Override
                public void onStartScroll() {
                }

                @Override
                public void onScaleScroll(int scale) {
                    // The label mirrors the scale as it moves; OK reads the amount back from this
                    // label.
                    mLoanValue.setText(scale + "");
                }

                @Override
                public void onEndScroll() {
                }
            });
        }
    }

    /**
     * Type values other than TYPE_TAGS and TYPE_MONEY only record the arguments and leave the
     * panel's visibility unchanged.
     */
    public void showContent(int type, int money, String tagIds, String tagNames) {
        //记录当前选择并显示对应内容
        mTagIds = tagIds;
        mTagNames = tagNames;
        mMoney = money;
        mType = type;
        switch (type) {
            case TYPE_TAGS:
                mChoiceTagView.setVisibility(VISIBLE);
                mChoiceMoneyView.setVisibility(GONE);
                this.setVisibility(VISIBLE);
                // Restores the checks from the names just stored.
                setSelectedItems();
                break;
            case TYPE_MONEY:
                mChoiceTagView.setVisibility(GONE);
                mChoiceMoneyView.setVisibility(VISIBLE);
                // The scale and the label both show the amount passed in, so OK returns it.
                mHorizonScrollView.setCurScale(money);
                mLoanValue.setText(String.valueOf(money));
                this.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * A tag is checked when its name equals one of the comma-joined selected names.
     */
    private void setSelectedItems() {
        // Empty or null names check nothing. For names "A,C" and tags [A, B, C], positions 0 and 2
        // are checked.
        if (!TextUtils.isEmpty(mTagNames)) {
            String item = null;
            ArrayList<TagBean> tags = mIndexConfigBean.getTag();
            int end = tags.size();
            TagView tagView = null;
            // Split on "," with no trimming, so " C" would not match a tag named "C".
            List<String> names = Arrays.asList(mTagNames.split(","));
            for (int i = 0; i < end; ++i) {
                item = tags.get(i).getName();
                if (names.contains(item)) {
                    // Uses child i of the flow layout as the view for tag i, which relies on the
                    // adapter order matching getTag().
                    tagView = (TagView) mTagFlowLayout.getChildAt(i);
                    mTagFlowLayout.setChildChecked(i, tagView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                this.setVisibility(GONE);
                switch (mType) {
                    case TYPE_TAGS:
                        mUpdateListener.onTagsCancel();
                        break;
                    case TYPE_MONEY:
                        mUpdateListener.onMoneyCancel();
                        break;
                }
                break;
            case R.id.button_ok:
                this.setVisibility(GONE);
                switch (mType) {
                    case TYPE_TAGS:
                        String tagName = null;
                        String tagId = null;
                        TagBean tagBean = null;
                        // Items join in the Set's iteration order. Selected positions {0, 2}, for
                        // tags A (id 1), B and C (id 3), give names "A,C" and ids "1,3".
                        Set<Integer> selectTags = mTagFlowLayout.getSelectedList();
                        for (Integer item : selectTags) {
                            tagBean = mIndexConfigBean.getTag().get(item);
                            // Starting from null avoids a leading comma; with nothing selected,
                            // both stay null and are passed as null to onUpdateTags.
                            if (tagName == null) tagName = tagBean.getName();
                            else
                                tagName = tagName + "," + tagBean.getName();
                            if (tagId == null) tagId = tagBean.getId();
                            else
                                tagId = tagId + "," + tagBean.getId();
                        }
                        mUpdateListener.onUpdateTags(tagId, tagName);
                        break;
                    case TYPE_MONEY:
                        // The label holds either the last scale value or the amount given to
                        // showContent, both written as whole numbers.
                        String money = mLoanValue.getText().toString();
                        // An empty label sends no callback; the panel is only hidden.
                        if (!TextUtils.isEmpty(money))
                            mUpdateListener.onUpdateMoney(Integer.valueOf(money));
                        break;
                }
                break;
        }
    }

    private UpdateListener mUpdateListener;

    public void setCallBack(UpdateListener callBack) {
        this.mUpdateListener = callBack;
    }

    /**
     * Each mode has an update and a cancel callback, and one of the four is called per button
     * click.
     */
    public interface UpdateListener {
        //1.1.更新标签ID,name
        void onUpdateTags(String tagId, String tagName);

        //1.2.取消标签
        void onTagsCancel();

        //2.1.更新额度
        void onUpdateMoney(int value);

        //2.2.取消额度
        void onMoneyCancel();
    }
}
