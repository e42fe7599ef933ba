/*
 * Shows favorite shops as rows that slide open to reveal a delete button. getView wraps the row
 * layout in a SlideLayout, loads the thumbnail through Universal Image Loader and draws a
 * five-slot star rating from the shop score. The package-private context, items and openSlideView
 * fields are shared with FavorDeleteListener, FavorDeleteResponseListener2 and FavorSlideListener.
 * Those classes delete rows and close an open row when another one slides.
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
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.SlideLayout;
import com.ku0571.hdhx.model.Shop2;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.ImageViewBuilder;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class FavorShopAdapter extends BaseAdapter {
	Context context;
	List items;
	/**
	 * The row last slid fully open, tracked by FavorSlideListener so it can be closed when another
	 * row moves.
	 */
	SlideLayout openSlideView;
    /**
     * Shows the default thumbnail while loading or for an empty URI, and caches images in memory
     * and on disk.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Thumbnail size in dp, read from integer string resources; a non-integer resource throws
     * NumberFormatException in the constructor.
     */
    private int picWidth,picHeight;
    private float scale;

	public FavorShopAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_thumb)
				.showImageForEmptyUri(R.drawable.default_thumb)
				.cacheInMemory(true).displayer(new FadeInBitmapDisplayer(1000))
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6))
				.build();
        scale= KuLifeApplication.getInstance().getDensity();
        picWidth= Integer.parseInt(context.getResources().getString(R.string.picWidth_int));
        picHeight= Integer.parseInt(context.getResources().getString(R.string.picheight_int));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ShopViewHolder2 holder;
		// convertView is null or a SlideLayout built below; the holder is stored as the
		// SlideLayout's own tag.
		SlideLayout slideLayout = (SlideLayout) convertView;;
		if(slideLayout==null){
			holder = new ShopViewHolder2();
			slideLayout = new SlideLayout(context);
			slideLayout.setContentView(View.inflate(context, R.layout.favor_shop_item, null));
			holder.thumb = (ImageView) slideLayout.findViewById(R.id.shop_thumb);
			holder.title = (TextView) slideLayout.findViewById(R.id.shop_title);
			holder.distance = (TextView) slideLayout.findViewById(R.id.shop_distance);
			holder.score = (TextView) slideLayout.findViewById(R.id.shop_score);
			holder.price = (TextView) slideLayout.findViewById(R.id.shop_price);
			holder.starLayout = (LinearLayout) slideLayout.findViewById(R.id.star_layout);
			holder.deleteButton = (TextView) slideLayout.findViewById(R.id.delete);
			// Each row gets its own slide listener, and all of them share this adapter's
			// openSlideView.
			slideLayout.setOnSlideListener(new FavorSlideListener(this));
			slideLayout.setTag(holder);
		}else{
			holder = (ShopViewHolder2) convertView.getTag();
		}
		// Bind the delete button to the item currently shown by this (possibly recycled) view
		holder.deleteButton.setOnClickListener(new FavorDeleteListener(this,position));
		// Set data
		Shop2 shop = (Shop2) items.get(position);
		// The model keeps a reference to the view that now shows it.
		shop.setExtra(slideLayout);
		// A recycled row may have been left open for another item, so it is closed before binding.
		slideLayout.close();
        // When offline and not in no-picture mode, the default thumbnail is shown and no image is
        // requested.
        if (KuLifeApplication.getInstance().isOffline()&&!KuLifeApplication.getInstance().isNoPicture()) {
			holder.thumb.setImageResource(R.drawable.default_thumb);
        } else {
	        if(UriRouter.isHttpUrl(shop.getLogoPath())){
	            ImageLoader.getInstance().displayImage(shop.getLogoPath(), holder.thumb, imageOptions);
	        }else{
	            // A relative logo path gets the image host prefix and a size suffix in pixels;
	            // picWidth 100 at scale 2.0 asks for 200 w.
	            ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl+shop.getLogoPath()+"@1e_"+(int)(picWidth*scale)
	                            +"w_"+(int)(picHeight*scale)+"h_1c_0i_1o_1x_0l_50q.jpg",
	                    holder.thumb, imageOptions);
	        }
        }
		holder.title.setText(shop.getShopName());
		holder.distance.setText(shop.getDistance());
		holder.score.setText(String.valueOf(shop.getScore()));
		holder.price.setText("人均"+shop.getAvgCost()+"元");
		
        // Full stars are the truncated score. A fractional part adds one partial star and leaves 4
        // - fullStar empty ones, otherwise 5 - fullStar, so 2.5 gives 2 full, 1 partial and 2
        // empty.
        int fullStar=(int) shop.getScore();
        holder.starLayout.removeAllViews();
    	for(int i=0;i<fullStar;i++){
    		ImageView image = new ImageView(context);
    		image.setImageResource(R.drawable.full_star);
    		holder.starLayout.addView(image);
    		
    	}
    	int left;
    	if(shop.getScore()-fullStar!=0){
    		holder.starLayout.addView(ImageViewBuilder.buildImageLayout(context, R.drawable.empty_star, R.drawable.full_star, shop.getScore()-fullStar));
    		left=4-fullStar;
    	}else{
    		left=5-fullStar;
    	}
    	for(int i=0;i<left;i++){
    		ImageView image = new ImageView(context);
    		image.setImageResource(R.drawable.empty_star);
    		holder.starLayout.addView(image);
    	}
		return slideLayout;
	}
}
