/*
 * Lists Shop2 entries with name, distance, numeric score and a five-slot star row built from the
 * score. Rows are recycled through a ShopViewHolder kept in the view tag. The star row is cleared
 * and rebuilt on every bind.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.ImageViewBuilder;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    private List shops;

    public ShopAdapter(Context context, List shops) {
        super();
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.shop_listview_item, null);
            holder = new ShopViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.shop_title);
            holder.distance = (TextView) convertView.findViewById(R.id.shop_distance);
            holder.score = (TextView) convertView.findViewById(R.id.shop_score);
            holder.starLayout = (LinearLayout) convertView.findViewById(R.id.star_layout);
            convertView.setTag(holder);
        } else {
            holder = (ShopViewHolder) convertView.getTag();
        }

        Shop2 shop = (Shop2) this.shops.get(position);

        holder.title.setText(shop.getShopName());
        holder.distance.setText(shop.getDistance());

        // The score appears twice, as text here and as stars below.
        holder.score.setText(String.valueOf(shop.getScore()));

        //评分
        int fullStarNum = (int) shop.getScore();
        // Cleared first because a recycled row still holds the previous shop's stars.
        holder.starLayout.removeAllViews();
        for (int i = 0; i < fullStarNum; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.full_star);
            holder.starLayout.addView(iv);
        }
        int emptyStarNum = 0;
        // A fractional part adds one partly filled star from ImageViewBuilder and leaves 4 minus
        // the full count as empty slots. For example, 3.5 gives 3 full stars, one partial star and
        // 1 empty star, while a whole 4.0 gives 4 full and 1 empty.
        if (shop.getScore() - fullStarNum != 0) {
            View halfStarImage = ImageViewBuilder.buildImageLayout(context, R.drawable.empty_star,
                    R.drawable.full_star, shop.getScore() - fullStarNum);
            holder.starLayout.addView(halfStarImage);
            emptyStarNum = 4 - fullStarNum;
        } else {
            emptyStarNum = 5 - fullStarNum;
        }
        // A score above 5 makes this count negative, so no empty stars are added.
        for (int i = 0; i < emptyStarNum; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.empty_star);
            holder.starLayout.addView(iv);
        }

        return convertView;

    }
}
