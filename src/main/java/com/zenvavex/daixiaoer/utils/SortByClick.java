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

        if (!isClicked(temp1) && isClicked(temp2)) {
            // only o2 was clicked, so o1 goes first
            return -1;
        } else if (isClicked(temp1) && !isClicked(temp2)){
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The clicked string holds ",id" entries; an id matches a whole entry only, so ",1" does not
     * match a stored ",12".
     */
    public boolean isClicked(ProdectBean bean) {
        return (mClickedId + ",").contains("," + bean.getId() + ",");
    }
}
