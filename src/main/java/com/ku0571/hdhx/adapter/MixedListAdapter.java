/*
 * Binds a list of Deal objects to list rows and picks one of three row kinds from deal.getType():
 * 1 gives a shop row with a five-star rating, 2 gives a deal row with thumbnail, price text and
 * source, and any other value gives a row built in code that expands more offers. Each kind keeps
 * its views in a PromoItemHolder stored as the row's tag. A recycled row is reused only when its
 * holder has the field that only its own kind fills; otherwise a new view is made. Thumbnails go
 * through the shared ImageLoader with one set of options built in the constructor.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Deal;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.ImageViewBuilder;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 综合列表的适配器
 */
public class MixedListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Every element must be a Deal, since getView casts each one without checking.
	 */
	List items;
	private DisplayImageOptions imageOptions;
	/**
	 * Screen density from the application; it scales picWidth and picHeight into the pixel sizes
	 * written into image URLs.
	 */
	private float density;
	/**
	 * Read from string resources and parsed as integers in the constructor, so a non-numeric
	 * resource makes construction throw NumberFormatException.
	 */
	private int picWidth;
	private int picHeight;
	private int discountType;

	public MixedListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true)
				.displayer(new FadeInBitmapDisplayer(1000))
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(6)).build();
		density = KuLifeApplication.getInstance().getDensity();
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
		// Every row reports id 0, so no row identity comes from the deal itself.
		return 0L;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Deal deal = (Deal) items.get(position);

		// Shop row: name, distance, score text, review count and a star bar.
		if (deal.getType() == 1) {
			PromoItemHolder shopItemHolder;
			// Only type-1 rows set starLayout, so a recycled row of another kind fails this check
			// and a fresh shop layout is inflated instead.
			if (convertView == null
					|| ((PromoItemHolder) convertView.getTag()).starLayout == null) {
				convertView = View.inflate(context, R.layout.shop_listview_item,
						null);

				shopItemHolder = new PromoItemHolder();

				// 标题
				shopItemHolder.subtitleText = (TextView) convertView
						.findViewById(R.id.shop_title);
				// 距离
				shopItemHolder.titleText = (TextView) convertView
						.findViewById(R.id.shop_distance);
				// 评价文本
				shopItemHolder.addressText = (TextView) convertView
						.findViewById(R.id.shop_score);
				// 评价条数
				shopItemHolder.distanceText = (TextView) convertView
						.findViewById(R.id.shop_commentnum);
				// 评价的星
				shopItemHolder.starLayout = (LinearLayout) convertView
						.findViewById(R.id.star_layout);

				convertView.setTag(shopItemHolder);
			} else {
				shopItemHolder = (PromoItemHolder) convertView.getTag();
			}

			shopItemHolder.subtitleText.setText(deal.getName());// 标题
			shopItemHolder.titleText.setText(deal.getDistance());// 距离
			shopItemHolder.addressText.setText(String.valueOf(deal.getScore()));//评论分级文本
			shopItemHolder.distanceText.setText(deal.getScoreNum()+"人评价");// 评论分级条数
			
			//星级评分
			
			int score = (int) deal.getScore();
			// A recycled row still holds the previous deal's stars, so they must be cleared before
			// new ones are added.
			shopItemHolder.starLayout.removeAllViews();
			
			for (int i = 0; i < score; i++) {
				ImageView allStar = new ImageView(context);
				allStar.setImageResource(R.drawable.full_star);
				shopItemHolder.starLayout.addView(allStar);
			}
			
			int lessStar;
			
			// The fractional part is passed to ImageViewBuilder, which builds the one partial star
			// from the empty and full star drawables.
			if (deal.getScore() - score != 0) {
				View popupChild = ImageViewBuilder.buildImageLayout(context,
						R.drawable.empty_star, R.drawable.full_star,
						deal.getScore() - score);
				shopItemHolder.starLayout.addView(popupChild);
				lessStar = 5 - score - 1;
			} else {
				lessStar = 5 - score;
			}

			// With a score above 5, lessStar is negative and no empty stars are added.
			for (int i = 0; i < lessStar; i++) {
				ImageView emptyStar = new ImageView(context);
				emptyStar.setImageResource(R.drawable.empty_star);
				shopItemHolder.starLayout.addView(emptyStar);
			}

		} else if (deal.getType() == 2) {
			// 普通列表item
			PromoItemHolder shopItemHolder;
			// Only type-2 rows set countText, so this check rejects recycled rows of the other two
			// kinds.
			if (convertView == null
					|| ((PromoItemHolder) convertView.getTag()).countText == null) {

				convertView = View.inflate(context,
						R.layout.pulllistview_item, null);

				shopItemHolder = new PromoItemHolder();
				shopItemHolder.icon = (ImageView) convertView
						.findViewById(R.id.goods_thumb);
				shopItemHolder.image = (ImageView) convertView
						.findViewById(R.id.goods_book);
				shopItemHolder.subtitleText = (TextView) convertView
						.findViewById(R.id.goods_title);
				shopItemHolder.titleText = (TextView) convertView
						.findViewById(R.id.goods_summary);
				shopItemHolder.priceText = (TextView) convertView
						.findViewById(R.id.goods_discountprice);
				shopItemHolder.oldPriceText = (TextView) convertView
						.findViewById(R.id.goods_soldnum);// 已售文本
				shopItemHolder.countText = (TextView) convertView
						.findViewById(R.id.goods_source);// 来源

				convertView.setTag(shopItemHolder);
			} else {
				shopItemHolder = (PromoItemHolder) convertView.getTag();
			}

			// 设置图标
			if (KuLifeApplication.getInstance().isOffline()
					&& !KuLifeApplication.getInstance().isNoPicture()) {
				shopItemHolder.icon.setImageResource(R.drawable.default_thumb);
			} else {
				// A full http URL is loaded as is; any other path is appended to
				// ApiUrls.imageBaseUrl with a size suffix, for example picWidth 100 and picHeight
				// 75 at density 2 give "@1e_200w_150h_...".
				if (UriRouter.isHttpUrl(deal.getLogoPath())) {
					ImageLoader.getInstance().displayImage(
							deal.getLogoPath(), shopItemHolder.icon,
							imageOptions);
				} else {
					ImageLoader.getInstance()
							.displayImage(
									ApiUrls.imageBaseUrl
											+ deal.getLogoPath()
											+ "@1e_"
											+ (int) (picWidth * density)
											+ "w_"
											+ (int) (picHeight * density)
											+ "h_1c_0i_1o_1x_0l_50q.jpg",
									shopItemHolder.icon, imageOptions);
				}
			}

			// 设置标题
			shopItemHolder.subtitleText.setText(deal.getDealName());
			// 设置概要
			shopItemHolder.titleText.setText(deal.getSummary());
			// 设置购买人数
			shopItemHolder.oldPriceText.setText("已使用" + deal.getSaleNum());
			// 是否需要预约
			if (deal.isNeedBook()) {
				// The image view is hidden when the deal needs booking and shown otherwise; both
				// branches are set because the row may be recycled.
				shopItemHolder.image.setVisibility(View.GONE);
			} else {
				shopItemHolder.image.setVisibility(View.VISIBLE);
			}

			// 设置优惠价格
			discountType = deal.getCouponType();
			if (discountType == 1) {
				shopItemHolder.priceText.setText(deal.getDiscountValue() + "折");
			} else if (discountType == 2) {
				shopItemHolder.priceText.setText("满" + deal.getFacePrice()
						+ "减" + deal.getDiscountValue());
			} else if (discountType == 3) {
				String facePriceString = deal.getFacePrice();
				String discountValueString = deal.getDiscountValue();
				SpannableString ss = new SpannableString("￥" + facePriceString
						+ " ￥" + discountValueString);
				// The text is "￥" + face + " ￥" + value. With face "50" and value "30" it reads
				// "￥50 ￥30", seven chars, so [0,3) covers "￥50" at full size and [4,7) covers
				// "￥30", which is shrunk to 0.8, struck through and grayed.
				ss.setSpan(new RelativeSizeSpan(1f), 0, 1 + facePriceString.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new RelativeSizeSpan(0.8f), 2 + facePriceString.length(),
						3 + discountValueString.length() + facePriceString.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new StrikethroughSpan(), 2 + facePriceString.length(),
						3 + discountValueString.length() + facePriceString.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(R.color.txt_gray)),
						2 + facePriceString.length(),
						3 + discountValueString.length() + facePriceString.length(),
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				shopItemHolder.priceText.setText(ss);
			}

			// 设置来源
			if (deal.getSource().equals("kuyou")) {
				shopItemHolder.countText.setVisibility(View.GONE);
			} else {
				shopItemHolder.countText.setVisibility(View.VISIBLE);
				shopItemHolder.countText.setText(deal.getSourceName());
			}
		}

		else {
			PromoItemHolder holder;
			// Only this branch sets scoreText, so rows of the other kinds fail the check and are
			// rebuilt.
			if (convertView == null
					|| ((PromoItemHolder) convertView.getTag()).scoreText == null) {
				holder = new PromoItemHolder();

				LinearLayout llLayout = new LinearLayout(context);
				// AbsListView.LayoutParams is used because the LinearLayout becomes a direct child
				// of the list.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				llLayout.setLayoutParams(params);
				llLayout.setOrientation(LinearLayout.HORIZONTAL);
				TextView tv = new TextView(context);
				llLayout.setGravity(Gravity.CENTER);
				llLayout.addView(tv);
				LayoutParams tvParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(tvParams);
				tv.setGravity(Gravity.CENTER);
				tv.setTypeface(Typeface.MONOSPACE);
				tv.setTextSize(14);
				// Ten density-independent pixels of top and bottom padding, turned into pixels
				// with the screen density.
				tv.setPadding(0, (int) (10 * KuLifeApplication.getInstance()
						.getDensity()), 0, (int) (10 * KuLifeApplication
						.getInstance().getDensity()));
				tv.setTextColor(context.getResources().getColor(R.color.blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.location_arraw, 0);
				tv.setCompoundDrawablePadding((int) (5 * KuLifeApplication
						.getInstance().getDensity()));
				// The only child of the layout is tv, so index 0 gives the TextView kept in the
				// holder.
				holder.scoreText = (TextView) llLayout.getChildAt(0);
				llLayout.setTag(holder);
				convertView = llLayout;
			} else {
				holder = (PromoItemHolder) convertView.getTag();
			}
			holder.scoreText.setText(String.format("查看其他%s个优惠",
					deal.getExtraCount()));
			// A new listener is set on every bind, so a recycled row carries the current position
			// and deal instead of the ones it was built for.
			convertView.setOnClickListener(new SpecExpandClickListener(this,
					position, deal));
		}
		return convertView;
	}
}
