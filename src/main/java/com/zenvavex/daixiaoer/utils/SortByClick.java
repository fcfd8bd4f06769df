package com.zenvavex.daixiaoer.utils;

import com.zenvavex.daixiaoer.network.ProdectBean;

import java.util.Comparator;

/**
 * Orders products so that ids absent from the clicked list come before ids present in it; products
 * on the same side compare equal.
 */
public class SortByClick implements Comparator {
    String mClickedId;
    public SortByClick(String clickedId) {
        mClickedId = clickedId;
    }

    @Override
    public int compare(Object o1, Object o2) {
        ProdectBean temp1 = (ProdectBean) o1;
        ProdectBean temp2 = (ProdectBean) o2;

        // Each id is matched as a substring after a comma, so the clicked string must hold ",id"
        // entries; ",1" also matches a stored ",12".
        if (!mClickedId.contains("," + temp1.getId()) && mClickedId.contains("," + temp2.getId())) {
            // only o2 was clicked, so o1 goes first
            return -1;
        } else if (mClickedId.contains("," + temp1.getId()) && !mClickedId.contains("," + temp2.getId())){
            return 1;
        } else {
            return 0;
        }
    }
}
