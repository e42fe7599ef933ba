/*
 * Binds Product rows inside swipeable SlideLayout wrappers: thumbnail, title, summary, distance or
 * expiry label, a price line chosen by coupon type, and a source label. Each row has a delete
 * button wired to FavorDeleteClickListener. GoodsSlideListener2 uses the shared openItem field so
 * that only one row stays swiped open. Thumbnails load through Universal Image Loader, either from
 * a full http URL or from the image base URL plus a size suffix scaled by screen density.
 */
package com.ku0571.hdhx.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ku0571.hdhx.kukit.SlideLayout;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.util.ApiUrls;
import com.ku0571.hdhx.util.UriRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    Context context;
    List items;
    /**
     * Shared by every row: a placeholder while loading and for empty URIs, memory and disk
     * caching, and rounded corners.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Screen density from the application, multiplied into picWidth and picHeight so thumbnails
     * are requested at pixel size.
     */
    private float scale;
    /**
     * Base thumbnail size read from string resources; a non-numeric value makes the constructor
     * throw NumberFormatException.
     */
    private int picWidth;
    private int picHeight;
    /**
     * Scratch field for the row being bound; between calls it keeps the coupon type of the last
     * row bound.
     */
    private int priceType;
    /**
     * The row currently swiped open, set and closed by GoodsSlideListener2.
     */
    SlideLayout openItem;



    public GoodsListAdapter(Context context,List items){
        super();
        this.context=context;
        this.items=items;
        imageOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_thumb)
                .showImageForEmptyUri(R.drawable.default_thumb)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(1000))
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(6))
                .build();
        scale=KuLifeApplication.getInstance().getDensity();
        picWidth=Integer.parseInt(context.getResources().getString(R.string.picWidth_int));
        picHeight=Integer.parseInt(context.getResources().getString(R.string.picheight_int));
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
        GoodsViewHolder holder;
        // A recycled view is always a SlideLayout, because this method only returns one.
        SlideLayout sl=(SlideLayout) convertView;
        if (sl == null) {
            holder=new GoodsViewHolder();
            sl=new SlideLayout(context);
            sl.setContentView(View.inflate(context, R.layout.pulllistview_item, null));
            holder.goodsThumb=(ImageView)sl.findViewById(R.id.goods_thumb);
            holder.goodsTitle=(TextView)sl.findViewById(R.id.goods_title);
            holder.goodsBook=(ImageView)sl.findViewById(R.id.goods_book);
            holder.goodsSummary=(TextView)sl.findViewById(R.id.goods_summary);
            holder.discountPrice=(TextView)sl.findViewById(R.id.goods_discountprice);
            holder.price=(TextView)sl.findViewById(R.id.goods_price);
            // The strikethrough is set on the view's paint, so it stays across rebinds.
            holder.price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);//删除线
            holder.soldNum=(TextView)sl.findViewById(R.id.goods_soldnum);
            holder.deleteButton=(TextView)sl.findViewById(R.id.delete);
            holder.goodsSource=(TextView)sl.findViewById(R.id.goods_source);
            // Each created row gets its own listener, and all of them share this adapter's
            // openItem.
            sl.setOnSlideListener(new GoodsSlideListener2(this));

            sl.setTag(holder);
        } else {
            holder=(GoodsViewHolder)sl.getTag();
        }
        // Rebound on every pass so that delete acts on the current position.
        holder.deleteButton.setOnClickListener(new FavorDeleteClickListener(this, position));
        Product goods=(Product) this.items.get(position);
        // The product keeps a reference to its row, and close resets a recycled row that was left
        // swiped open.
        goods.setState(sl);
        sl.close();

        // The book icon is hidden when isNeedBook is true and shown otherwise.
        if(goods.isNeedBook()){
                holder.goodsBook.setVisibility(View.GONE);
        }else{
                holder.goodsBook.setVisibility(View.VISIBLE);
        }
        // When offline with pictures allowed, the placeholder is shown and nothing loads from the
        // network.
        if(KuLifeApplication.getInstance().isOffline()&&!KuLifeApplication.getInstance().isNoPicture()){
                holder.goodsThumb.setImageResource(R.drawable.default_thumb);
        }else {
                if (UriRouter.isHttpUrl(goods.getLogoPath())){
                    ImageLoader.getInstance().displayImage(goods.getLogoPath(),holder.goodsThumb,imageOptions);
                }else{
                    // Relative paths get the base URL and a suffix carrying pixel sizes; for
                    // example, picWidth 100 at scale 2.0 requests 200 wide.
                    ImageLoader.getInstance().displayImage(ApiUrls.imageBaseUrl
                            +goods.getLogoPath()+"@1e_"+(int)(picWidth*scale)+"w_"+(int)(picHeight*scale)+"h_1c_0i_1o_1x_0l_50q.jpg",
                            holder.goodsThumb, imageOptions);
                }
        }
        holder.goodsTitle.setText(goods.getName());
        // Sold-out items show the expired label in red in place of the distance.
        if (goods.isSoldOut()) {
                holder.soldNum.setText("已过期");
                holder.soldNum.setTextColor(context.getResources().getColor(
                        R.color.red2));
        } else{
                holder.soldNum.setText(goods.getDistance());
                holder.soldNum.setTextColor(context.getResources().getColor(
                        R.color.txt_gray));
        }
        holder.goodsSummary.setText(goods.getSummary());
        priceType =goods.getCouponType();
        // Type 1 shows the discount with a fold suffix, and type 2 shows a spend-and-reduce line.
        // A type outside 1 to 3 leaves whatever text a recycled row already held.
        if(priceType ==1){
                holder.discountPrice.setText(goods.getDiscount()+
                        "折");
        }else if(priceType ==2){
                holder.discountPrice.setText("满"+goods.getPrice()+"减"+goods.getDiscount());
        }else if(priceType==3){
            String preStr=goods.getPrice();
            String lastStr=goods.getDiscount();
            SpannableString ss=new SpannableString("￥"+preStr+" "+
                    "￥"+lastStr);
            // Offset 1 is the width of the currency sign or of the space. For price "10" and
            // discount "8" the text is "￥10 ￥8": the first span covers 0 to 3 and the second
            // covers 4 to 6, which is the whole "￥8".
            final int offset=1;
            ss.setSpan(new RelativeSizeSpan(1),0,preStr.length()+offset, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The second amount is shrunk to 0.8 size, struck through and grayed.
            ss.setSpan(new RelativeSizeSpan((float) 0.8),preStr.length()+offset*2,preStr.length()+offset*3+lastStr.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StrikethroughSpan(),preStr.length()+offset*2,preStr.length()+offset*3+lastStr.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.txt_gray)), preStr.length()+offset*2,preStr.length()+offset*3+lastStr.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.discountPrice.setText(ss);
        }

        // Rows whose source is "kuyou" hide the source label; a null source throws
        // NullPointerException here.
        if(goods.getSource().equals("kuyou")){
            holder.goodsSource.setVisibility(View.GONE);
        }else{
            holder.goodsSource.setVisibility(View.VISIBLE);
            holder.goodsSource.setText(goods.getSourceName());
        }

        return sl;
    }

}
