/*
 * Shows favorite Product rows that can be slid sideways to reveal a delete button. Each row is a
 * SlideLayout wrapping the goods item layout, and a GoodsSlideListener shares currentSlideView
 * with this adapter to track the open row. Each bind attaches a fresh DeleteClickListener holding
 * that row's position. After a reply, DeleteFavorListener removes the item from items and calls
 * notifyDataSetChanged. The context, items and currentSlideView fields are package-visible because
 * those listener classes read or change them.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.SlideLayout;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SwipeGoodsAdapter extends BaseAdapter {

	/**
	 * Must be a MyFavor if the last item can be deleted, since DeleteFavorListener casts it to
	 * switch tabs.
	 */
	Context context;
	List items;
	/**
	 * The row last reported in slide state 2; it is closed when a different row changes state.
	 */
	SlideLayout currentSlideView;
	private int pricingMode;
	private DisplayImageOptions imageOptions;
	private float imageScale;
	private int picWidth, picHeight;

	public SwipeGoodsAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(1000))
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6))
				.build();
		imageScale = KuLifeApplication.getInstance().getDensity();
		picWidth = Integer.parseInt(context.getResources().getString(
				R.string.picWidth_int));
		picHeight = Integer.parseInt(context.getResources().getString(
				R.string.picheight_int));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SwipeGoodsHolder holder;
		// The cast assumes every recycled view was built here as a SlideLayout.
		SlideLayout view = (SlideLayout) convertView;
		if (view == null) {
			holder = new SwipeGoodsHolder();
			view = new SlideLayout(context);
			view.setContentView(View.inflate(context,
					R.layout.pulllistview_item, null));
			holder.thumb = (ImageView) view.findViewById(R.id.goods_thumb);
			holder.title = (TextView) view.findViewById(R.id.goods_title);
			holder.bookIcon = (ImageView) view.findViewById(R.id.goods_book);
			holder.summary = (TextView) view.findViewById(R.id.goods_summary);
			holder.discountPrice = (TextView) view
					.findViewById(R.id.goods_discountprice);
			holder.soldNum = (TextView) view.findViewById(R.id.goods_soldnum);
			holder.deleteButton = (TextView) view.findViewById(R.id.delete);
			// The slide listener is attached once per created row. Its state lives in the adapter,
			// so it stays valid when the row is reused.
			view.setOnSlideListener(new GoodsSlideListener(this));
			view.setTag(holder);
		} else {
			holder = (SwipeGoodsHolder) convertView.getTag();
		}
		// 复用的条目也要绑定当前位置
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));

		Product item = (Product) items.get(position);
		// The product is handed its row view, and the row is then closed so a reused view does not
		// keep an earlier open state.
		item.setState(view);
		view.close();
		if (item.isNeedBook()) {
			holder.bookIcon.setVisibility(View.GONE);
		} else {
			holder.bookIcon.setVisibility(View.VISIBLE);
		}

		if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
            // 离线模式下
            holder.thumb.setImageResource(R.drawable.default_thumb);
        } else {
            // In this branch the logo path is always prefixed with the image base URL, followed by
            // the size suffix built from picWidth and picHeight times density.
            ImageLoader.getInstance().displayImage(
                    ApiUrls.imageBaseUrl
                            + item.getLogoPath()
                            + "@1e_" + (int) (picWidth * imageScale) + "w_"
                            + (int) (picHeight * imageScale)
                            + "h_1c_0i_1o_1x_0l_50q.jpg", holder.thumb,
                    imageOptions);
        }
		holder.title.setText(item.getName());
		holder.summary.setText(item.getSummary());
		// 值为 "0" 表示已过期
		if (("0").equals(item.imageUrl())) {
			// Expired rows get the red color and all others are reset to gray, so a reused view
			// does not keep the wrong color.
			holder.soldNum.setText("已过期");
			holder.soldNum.setTextColor(context.getResources().getColor(
					R.color.red2));
		} else {
			holder.soldNum.setText("已兑换" + item.getSaleNum());
			holder.soldNum.setTextColor(context.getResources().getColor(
					R.color.txt_gray));

		}

		pricingMode = item.getCouponType();
		// Only type 4 writes the price text, and other types leave the field untouched.
		if (pricingMode == 4) {
			holder.discountPrice.setText(item.getPrice() + "积分");
		}

		return view;
	}
}
