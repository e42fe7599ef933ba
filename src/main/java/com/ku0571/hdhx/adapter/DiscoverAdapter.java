/*
 * Fills a grid with partner logos, one image per Partner item, reusing inflated cells through a
 * DiscoverHolder tag. Cell size is fixed from the screen width when a cell is first inflated. Each
 * bind loads the logo with rounded-corner display options, using the logo value either as a full
 * URL or as a path under imageBaseUrl.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Partner;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter {

	private int height;
	private int width;
	private float scale;
	private Context context;
	private List items;
	private DisplayImageOptions imageOptions;
	
	public DiscoverAdapter(Context context, List items) {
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
		scale = KuLifeApplication.getInstance().getDensity();
		// Both dimensions come from string resources, so a value that is not a plain integer makes
		// parseInt throw NumberFormatException in the constructor.
		width = Integer.parseInt(context.getResources().getString(R.string.picWidth_int));
		height = Integer.parseInt(context.getResources().getString(R.string.picheight_int));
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
		DiscoverHolder holder = null;
		Partner partner = (Partner) items.get(position);
		
		if (view == null) {
			view = View.inflate(context, R.layout.discover_gridview_item, null);
			holder = new DiscoverHolder();
			holder.logo = (ImageView) view.findViewById(R.id.discoverLogo);
			ViewGroup.LayoutParams layoutParams = holder.logo.getLayoutParams();
			// Each cell takes half the screen width at a 21:10 aspect; on a 1080-pixel screen that
			// is 540 wide and 540 * 10 / 21 = 257 high after integer division. Recycled cells keep
			// this size because it is set only on inflation.
			layoutParams.width = KuLifeApplication.getInstance().getScreenWidth() / 2;
			layoutParams.height = layoutParams.width * 10 / 21;
			holder.logo.setLayoutParams(layoutParams);
			view.setTag(holder);
		} else {
			holder = (DiscoverHolder) view.getTag();
		}
		
		// Logos that already are http URLs load as given; anything else is treated as a relative
		// path and prefixed with imageBaseUrl.
		if (UriRouter.isHttpUrl(partner.getLogo())) {
			ImageLoader.getInstance().displayImage(partner.getLogo(), holder.logo, imageOptions);
		} else {
			ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl + partner.getLogo(), holder.logo, imageOptions);
		}
		return view;
	}
}
