/*
 * Binds used Product entries to goods rows, recycling them through a UsedGoodsHolder kept in the
 * view tag. An http logo path loads directly; other paths get the image base URL plus a size
 * suffix scaled by screen density. The default thumb is shown when offline with pictures allowed.
 * The price field depends on the coupon type: a discount, a spend threshold with its reduction, or
 * a styled pair of pay and market prices. A source label appears for every source except one fixed
 * value.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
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

public class UsedGoodsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each element must be a Product, since it is cast without checking.
	 */
	private List items;
	/**
	 * Set from the bound product's coupon type on each getView call and read only within that
	 * call.
	 */
	private int pricingMode;
	private DisplayImageOptions imageOptions;
	private float imageScale;
	private int picWidth, picHeight;

	public UsedGoodsAdapter(Context context, List items) {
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
		// Every row reports id 0.
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UsedGoodsHolder holder;
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.pulllistview_item, null);
			holder = new UsedGoodsHolder();
			holder.thumb = (ImageView) view.findViewById(R.id.goods_thumb);
			holder.bookIcon = (ImageView) view.findViewById(R.id.goods_book);
			holder.title = (TextView) view.findViewById(R.id.goods_title);
			holder.summary = (TextView) view.findViewById(R.id.goods_summary);
			holder.discountPrice = (TextView) view
					.findViewById(R.id.goods_discountprice);
			holder.soldNum = (TextView) view.findViewById(R.id.goods_soldnum);
			// Unlike the other goods adapters, this one also caches the source label view.
			holder.source = (TextView) view.findViewById(R.id.goods_source);
			view.setTag(holder);
		} else {
			holder = (UsedGoodsHolder) view.getTag();
		}

		Product product = (Product) items.get(position);

		if (KuLifeApplication.getInstance().isOffline() && !KuLifeApplication.getInstance().isNoPicture()) {
            // 离线模式下
            holder.thumb.setImageResource(R.drawable.default_thumb);
        } else {
            // For example, picHeight 80 at density 1.5 requests height 120. The int cast drops any
            // fraction, so 120.75 becomes 120.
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
		// The sold count here carries a used label instead of an exchanged one.
		holder.soldNum.setText("已使用" + product.getSaleNum());
		if (product.isNeedBook()) {
			holder.bookIcon.setVisibility(View.GONE);
		} else {
			holder.bookIcon.setVisibility(View.VISIBLE);
		}

		pricingMode = product.getCouponType();
		// Types 1, 2 and 3 each fill the price text, and any other type leaves the field
		// untouched.
		if (pricingMode == 1) {
			holder.discountPrice.setText(product.getDiscount() + "折");
		} else if (pricingMode == 2) {
			// Type 2 uses the price as the spend threshold and the discount as the amount taken
			// off.
			holder.discountPrice.setText("满" + product.getPrice() + "减"
					+ product.getDiscount());
		} else if (pricingMode == 3) {
			// Both values are joined into the text, and their lengths set the span ranges below,
			// so neither may be null.
			String payMoeny = product.getPrice();
			String marketMoney = product.getDiscount();
			// For example, pay 50 and market 80 build ￥50 ￥80, seven characters. The first span
			// covers 0 to 3, the pay part; the later spans cover 4 to 7, the market part, skipping
			// the space at 3.
			SpannableString totalStr = new SpannableString("￥" + payMoeny
					+ " ￥" + marketMoney);
			// Scale 1 keeps the pay price at normal size, and the end index of length plus one
			// includes the leading currency sign.
			totalStr.setSpan(new RelativeSizeSpan(1f), 0,
					payMoeny.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// 缩小字号：￥原价格
			totalStr.setSpan(
					new RelativeSizeSpan(0.8f),
					payMoeny.length() + 2,
					payMoeny.length() + 2 + marketMoney.length() + 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// 设置中划线：￥原价格
			totalStr.setSpan(
					new StrikethroughSpan(),
					payMoeny.length() + 2,
					payMoeny.length() + 2 + marketMoney.length() + 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// 设置句子中文字颜色
			totalStr.setSpan(new ForegroundColorSpan(context.getResources()
					.getColor(R.color.txt_gray)),
					payMoeny.length() + 2,
					payMoeny.length() + 2 + marketMoney.length() + 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.discountPrice.setText(totalStr);

		}

		// Because equals is called on getSource, it must not return null. The fixed value hides
		// the label, and any other source shows the source name.
		if (product.getSource().equals("kuyou")) {
			holder.source.setVisibility(View.GONE);
		} else {
			holder.source.setVisibility(View.VISIBLE);
			holder.source.setText(product.getSourceName());
		}
		return view;
	}
}
