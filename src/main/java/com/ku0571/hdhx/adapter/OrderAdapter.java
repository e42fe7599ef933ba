/*
 * Binds orders to list rows showing a thumbnail, goods name, total price, quantity and review
 * state, with child views cached in an OrderHolder tag. Thumbnails load through the shared image
 * loader with rounded display options. In one offline case a default drawable is shown instead.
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
import com.ku0571.hdhx.model.Order;
import com.ku0571.hdhx.util.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private float scale;
	private Context context;
	private List items;
	private DisplayImageOptions imageOptions;
	
	public OrderAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_thumb) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_thumb)// 设置图片Uri为空的时候显示的图片
		.cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(1000)) // 是否图片加载好后渐入的动画时间
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(6))
		.build();
		// Density scales the thumbnail size in the URL; at scale 3.0 both numbers in the suffix
		// become 300.
		scale = KuLifeApplication.getInstance().getDensity();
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
	public View getView(int position, View view, ViewGroup parent) {
		OrderHolder holder = null;
		if (view == null) {
			holder = new OrderHolder();
			view = View.inflate(context, R.layout.order_item, null);
			holder.image = (ImageView) view.findViewById(R.id.order_thumb);
			holder.title = (TextView) view.findViewById(R.id.order_title);
			holder.price = (TextView) view.findViewById(R.id.order_price);
			holder.count = (TextView) view.findViewById(R.id.order_num);
			holder.state = (TextView) view.findViewById(R.id.order_state);
			view.setTag(holder);
		} else {
			holder = (OrderHolder) view.getTag();
		}
		Order order = (Order) items.get(position);
		// The default thumbnail is used only when the app is offline and isNoPicture is false;
		// every other combination requests the image URL built from the logo path.
		if (KuLifeApplication.getInstance().isOffline()
				&& !KuLifeApplication.getInstance().isNoPicture()) {
			holder.image.setImageResource(R.drawable.default_thumb);
		} else {
			ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + order.getLogoPath() +
					"@1e_" + (int)(100 * scale) + "w_" + (int)(100 * scale) + "h_1c_0i_1o_1x_0l_50q.jpg",
					holder.image, imageOptions);
		}
		holder.title.setText(order.getGoodsName());
		// The %s placeholders format amount and quantity through their string form, giving text
		// such as total price 12.5 yuan.
		holder.price.setText(String.format("总价：%s元", order.getAmount()));
		holder.count.setText(String.format("数量：%s", order.getGoodsNum()));
		// Only status 3 reads as not yet reviewed; every other status value shows as reviewed.
		if (order.getStatus() == 3) {
			holder.state.setText("未评价");
		} else {
			holder.state.setText("已评价");
		}
		return view;
	}

}
