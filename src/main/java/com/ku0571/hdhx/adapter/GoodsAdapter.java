/*
 * Binds a list of Product objects to list rows inflated from the goods item layout, reusing each
 * row through a GoodsHolder kept in its tag. The constructor builds the image loader options and
 * reads the screen density and base picture size once. getView then uses these to request a
 * thumbnail sized for the device, or shows the default thumb when the application reports offline
 * with pictures allowed. Name, summary, sold count and booking icon come straight from the
 * product. The price text is written only for coupon type 4.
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
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list shared with the caller. Each element must be a Product, because getView casts it
	 * without checking.
	 */
	private List items;
	/**
	 * Holds the coupon type of the row being bound and is read only within that same getView call.
	 */
	private int pricingMode;
	private DisplayImageOptions imageOptions;
	/**
	 * Density factor from the application, multiplied by picWidth and picHeight to size each
	 * requested thumbnail.
	 */
	private float imageScale;
	private int picWidth, picHeight;

	public GoodsAdapter(Context context, List items) {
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
		// Both sizes come from string resources parsed as ints, so a non-numeric value throws
		// NumberFormatException in the constructor.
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
		// Every row reports id 0, so rows carry no distinct ids.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsHolder holder;
		View view = convertView;
		// With no recycled view, a row is inflated and its child views are cached in a new holder;
		// otherwise the holder stored in the tag is reused.
		if (view == null) {
			view = View.inflate(context, R.layout.pulllistview_item, null);
			holder = new GoodsHolder();
			holder.thumb = (ImageView) view.findViewById(R.id.goods_thumb);
			holder.bookIcon = (ImageView) view.findViewById(R.id.goods_book);
			holder.title = (TextView) view.findViewById(R.id.goods_title);
			holder.summary = (TextView) view.findViewById(R.id.goods_summary);
			holder.discountPrice = (TextView) view
					.findViewById(R.id.goods_discountprice);
			holder.soldNum = (TextView) view.findViewById(R.id.goods_soldnum);
			view.setTag(holder);
		} else {
			holder = (GoodsHolder) view.getTag();
		}
		Product product = (Product) items.get(position);
		if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
            // 离线模式下
            holder.thumb.setImageResource(R.drawable.default_thumb);
        } else {
            // A full http URL loads as is. Any other path is appended to the image base URL with a
            // suffix carrying the scaled size; for example, picWidth 100 at density 2.0 requests
            // width 200.
            if (UriRouter.isHttpUrl(product.getLogoPath())) {
                ImageLoader.getInstance().displayImage(
                        product.getLogoPath(), holder.thumb, imageOptions);
            } else {
                ImageLoader.getInstance()
                        .displayImage(
                                ApiUrls.imageBaseUrl
                                        + product.getLogoPath()
                                        + "@1e_"
                                        + (int) (picWidth * imageScale)
                                        + "w_"
                                        + (int) (picHeight * imageScale)
                                        + "h_1c_0i_1o_1x_0l_50q.jpg",
                                holder.thumb, imageOptions);
            }
		}
		holder.title.setText(product.getName());
		holder.summary.setText(product.getSummary());
		holder.soldNum.setText("已兑换" + product.getSaleNum());
		// A product that needs booking hides the booking icon, and all other products show it.
		if (product.isNeedBook()) {
			holder.bookIcon.setVisibility(View.GONE);
		} else {
			holder.bookIcon.setVisibility(View.VISIBLE);
		}
		pricingMode = product.getCouponType();
		// Only type 4 writes the price text, as the price plus a points label. Other types leave
		// this field untouched.
		if (pricingMode == 4) {
			holder.discountPrice.setText(product.getPrice() + "积分");
		}
		return view;
	}
}
