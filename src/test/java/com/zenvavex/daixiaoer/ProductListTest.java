/*
 * Checks the product list after login: opened with a tag and an amount, it shows the fitting
 * products, a tapped product is stored in key_click_list and moves to the end on return, and a
 * second tag narrows the list while a cancelled amount choice leaves it alone. SortByClick and
 * ChoiceView are also tested on their own, the latter with its tags taken from the index config
 * set in DXEAppState.
 */
package com.zenvavex.daixiaoer;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenvavex.daixiaoer.base.JumpActivity;
import com.zenvavex.daixiaoer.customview.ChoiceView;
import com.zenvavex.daixiaoer.customview.flowlayout.TagFlowLayout;
import com.zenvavex.daixiaoer.network.ProdectBean;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.utils.ShareDataUtils;
import com.zenvavex.daixiaoer.utils.SortByClick;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job 6: the product list, its ChoiceView and SortByClick.
 */
public class ProductListTest extends AppTestBase {

    @Test
    public void theListShowsFittingProductsAndAClickedOneComesLast() {
        loginToHome();
        app.start(new Intent(RuntimeEnvironment.getApplication(), JumpActivity.class).putExtra("type", 8)
                .putExtra("key_tag", "2").putExtra("key_tag_name", "免抵押").putExtra("key_money", 3000));
        app.run(500);
        assertEquals(Arrays.asList("闪电借", "安心贷", "新手钱包"), names());

        app.tap(app.find("闪电借"));
        // One click is stored as a comma followed by the product's id, so this product's id is
        // "1".
        assertEquals(",1", ShareDataUtils.getString(app.front(), "key_click_list", ""));
        app.back();
        app.run(500);
        // On return the clicked product moves behind the others, which keep their order.
        assertEquals(Arrays.asList("安心贷", "新手钱包", "闪电借"), names());

        app.tap(app.find("product_tags"));
        app.tap(app.find("低利率"));
        app.tap(app.find("button_ok"));
        app.run(500);
        assertEquals("免抵押,低利率", text(app.find("product_tags")));
        assertEquals(Collections.singletonList("安心贷"), names());
        app.tap(app.find("product_money"));
        app.tap(app.find("button_cancel"));
        assertEquals(Collections.singletonList("安心贷"), names());
    }

    @Test
    public void aClickedIdMatchesOnlyItsOwnEntry() {
        List<ProdectBean> products = new ArrayList<>(Arrays.asList(new Gson().fromJson("[{id:'12'},{id:'1'}]", ProdectBean[].class)));
        // Only "12" was clicked; a substring search for ",1" in ",12" would mark both as clicked,
        // and the stable sort would then keep "12" first.
        Collections.sort(products, new SortByClick(",12"));
        assertEquals("1", products.get(0).getId());
    }

    @Test
    public void choiceViewChecksWholeNamesAndReturnsTheAmountItWasGiven() {
        // The name "额度" is contained in "大额度", so matching by containment would check both tags.
        DXEAppState.getInstance().setIndexConfigBean(new Gson().fromJson(
                "{tag:[{id:'1',name:'额度'},{id:'2',name:'大额度'}]}", IndexConfigBean.class));
        ChoiceView choice = new ChoiceView(RuntimeEnvironment.getApplication());
        // An array, since the anonymous listener cannot assign a captured local variable.
        final int[] money = {0};
        choice.setCallBack(new ChoiceView.UpdateListener() {
            public void onUpdateTags(String tagId, String tagName) {
            }

            public void onTagsCancel() {
            }

            public void onUpdateMoney(int value) {
                money[0] = value;
            }

            public void onMoneyCancel() {
            }
        });
        choice.showContent(ChoiceView.TYPE_TAGS, 0, "2", "大额度");
        TagFlowLayout tags = (TagFlowLayout) choice.findViewById(R.id.id_dialog_flowlayout);
        // Only index 1, the "大额度" entry, is checked; "额度" at index 0 is not.
        assertEquals(Collections.singleton(1), tags.getSelectedList());

        choice.showContent(ChoiceView.TYPE_MONEY, 8000, null, null);
        choice.findViewById(R.id.button_ok).performClick();
        assertEquals(8000, money[0]);
    }

    /**
     * Reads the product_name of each row the RecyclerView holds, in child order, so only the rows
     * laid out at that moment count.
     */
    private List<String> names() {
        RecyclerView list = (RecyclerView) app.front().findViewById(R.id.product_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.product_name)).getText().toString());
        }
        return names;
    }
}
