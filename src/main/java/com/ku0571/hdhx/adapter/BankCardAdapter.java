/*
 * Binds a list of BankCard objects to swipeable rows. Each row is a SlideLayout wrapping the
 * inflated card_item view, with its child views cached in a BankCardHolder tag. Every bind
 * attaches a new BankCardDeleteListener that carries the row's current position. Each row also
 * gets a BankCardSlideListener, which closes the previously recorded open row when another row
 * changes slide state.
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
import com.ku0571.hdhx.model.BankCard;
import com.ku0571.hdhx.util.ApiUrls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

	private float scale;
	/**
	 * Package-visible so BankCardDeleteListener and DeleteResponseListener can read the context
	 * and the list directly.
	 */
	Context context;
	List items;
	private DisplayImageOptions imageOptions;
	
	public BankCardAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_bank) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_bank)// 设置图片Uri为空的时候显示的图片
		.cacheInMemory(true)
		.displayer(new FadeInBitmapDisplayer(1000)) // 是否图片加载好后渐入的动画时间
		.cacheOnDisk(true)
		.build();
		// Screen density scales the logo size requested in the URL; at density 2.0 both numbers in
		// the suffix become 120.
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
	
	/**
	 * Last row recorded by BankCardSlideListener, which reads and replaces it so that sliding
	 * another row closes this one.
	 */
	SlideLayout selectedView;

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		BankCardHolder holder = null;
		SlideLayout layout = (SlideLayout) view;
		if (layout == null) {
			holder = new BankCardHolder();
			layout = new SlideLayout(context);
			View v = View.inflate(context, R.layout.card_item, null);
			layout.setContentView(v);
			holder.icon = (ImageView) layout.findViewById(R.id.bank_icon);
			holder.name = (TextView) layout.findViewById(R.id.bank_name);
			holder.number = (TextView) layout.findViewById(R.id.bank_number);
			holder.deleteButton = (TextView) layout.findViewById(R.id.delete);
			layout.setOnSlideListener(new BankCardSlideListener(this));
			layout.setTag(holder);
		} else {
			holder = (BankCardHolder) layout.getTag();
		}
		// 复用的条目也要删除当前位置的卡
		holder.deleteButton.setOnClickListener(new BankCardDeleteListener(this, position));
		BankCard card = (BankCard) items.get(position);
		card.setBankInfo(layout);
		// A reused row may still be slid open from its previous card, so every bind closes the
		// layout first.
		layout.close();
		// A null logo path skips the loader and shows the default drawable directly; otherwise the
		// path is appended to imageBaseUrl with a suffix that carries (int)(60 * scale) twice.
		if (card.getLogoPath() == null) {
			holder.icon.setImageResource(R.drawable.default_bank);
		} else {
			ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + card.getLogoPath() +
					"@1e_" + (int)(60 * scale) + "w_" + (int)(60 * scale) + "h_1c_0i_1o_1x_0l.png",
					holder.icon, imageOptions);
		}
		holder.name.setText(card.getBankName());
		holder.number.setText("尾号 " + card.getCardNum() + " " + card.getCardType());
		return layout;
	}
}
