/*
 * Caches a goods row's views, including the price text with its strikethrough paint flag and the
 * delete button revealed by swiping.
 */
package com.ku0571.hdhx.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GoodsViewHolder {
    ImageView goodsThumb;
    TextView goodsTitle;
    ImageView goodsBook;
    TextView goodsSummary;
    TextView discountPrice;
    TextView price;
    TextView soldNum;
    TextView deleteButton;
    TextView goodsSource;
}
