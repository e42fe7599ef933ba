/*
 * Feeds a city-picker list whose rows take one of four layouts, chosen by position and label:
 * index headers, the located city, a grid of hot cities, and plain city rows. getView inflates or
 * reuses a view for each layout and fills a CityViewHolder. It makes city views clickable and tags
 * them with the option value. onClick stores the chosen city name and id in the "user"
 * preferences, closes the hosting activity and asks the home and shop fragments to refresh. The
 * context must be an Activity that also implements SwitchCity, because onClick casts it to both.
 */
package com.ku0571.hdhx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.kukit.CityLabelView;
import com.ku0571.hdhx.kukit.HostCityViewGroup;
import com.ku0571.hdhx.model.Option;
import com.ku0571.hdhx.ui.home.HomeFragment;
import com.ku0571.hdhx.ui.home.SwitchCity;
import com.norlevia.ui.shop.ShopFragment;
import com.ku0571.hdhx.util.PreferenceUtils;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Option rows in display order; positions 0 to 3 hold the header, located-city and hot-city
	 * slots that getView lays out specially.
	 */
	private List items;
	/**
	 * Option entries drawn as labels inside the hot-city grid at position 3.
	 */
	private List hotCities;
	private Context context;
	/**
	 * Screen density truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2; it scales margins,
	 * paddings and grid height.
	 */
	private int density;
	private int itemWidth,
	itemHeight,
	paddingHorizontal,
	paddingVertical;
	public CityListAdapter(Context context, List items,List hotCities) {
		this.context = context;
		this.items = items;
		this.hotCities = hotCities;
		// Three hot-city boxes share the screen width minus 96 density units. The cast binds to
		// the density alone, so width 1080 at density 3.0 gives (1080 - 288) / 3 = 264 px.
		itemWidth = (KuLifeApplication.getInstance().getScreenWidth()-(int)KuLifeApplication.getInstance().getDensity()*96)/3;
		// Height and paddings scale the screen against a 640 by 1136 reference using integer
		// division, e.g. height 1920 gives 1920 * 78 / 1136 = 131 and vertical padding 1920 * 24 /
		// 1136 = 40.
		itemHeight = KuLifeApplication.getInstance().getScreenHeight()*78/1136;
		paddingHorizontal = KuLifeApplication.getInstance().getScreenWidth()*58/640;
		paddingVertical = KuLifeApplication.getInstance().getScreenHeight()*24/1136;
		density =(int) KuLifeApplication.getInstance().getDensity();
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
		CityViewHolder holder;
        Option option = (Option) items.get(position);
        // The checks run in order, so position 0, position 2 or any one-character label becomes a
        // header, even at position 1 or 3.
        if(position == 0 || position == 2||option.getLabel().length()==1){    //索引标题
        	// A recycled view is reused only if its holder has this layout's field set, because
        	// each holder fills just the fields of the layout it was inflated for; otherwise a
        	// fresh view is inflated.
        	if(convertView != null && ((CityViewHolder)convertView.getTag()).indexText != null){
        		holder = (CityViewHolder) convertView.getTag();
        	}else{
        		holder = new CityViewHolder();
        		convertView = View.inflate(this.context, R.layout.index_city_item, null);
        		holder.indexText = (TextView) convertView.findViewById(R.id.index_tv);
        		convertView.setTag(holder);
        	}
        	holder.indexText.setText(option.getLabel());
        	
        }else if (position == 1) {    //定位城市
        	if(convertView != null && ((CityViewHolder)convertView.getTag()).localCityText != null){
        		holder = (CityViewHolder) convertView.getTag();
        	}else{
        		holder = new CityViewHolder();
        		convertView = View.inflate(this.context, R.layout.local_city_item, null);
        		holder.localCityText =(TextView) convertView.findViewById(R.id.local_city);
        		holder.relocateText = (TextView) convertView.findViewById(R.id.relocate);
        		holder.progressLayout =(LinearLayout) convertView.findViewById(R.id.progress_layout3);
        		convertView.setTag(holder);
        	}
        	// Value -1 shows the label as plain, centered, full-width text with no click listener
        	// and no box background.
        	if(option.getValue()==-1){
        		holder.localCityText.setOnClickListener(null);
        		holder.localCityText.setText(option.getLabel());
        		holder.localCityText.setBackgroundResource(0);
            	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            	holder.localCityText.setPadding(0, 20*density, 0, 20*density);
            	holder.localCityText.setGravity(Gravity.CENTER);
            	holder.localCityText.setLayoutParams(params);
            	holder.progressLayout.setVisibility(View.GONE);
            	holder.relocateText.setVisibility(View.GONE);
            	holder.localCityText.setVisibility(View.VISIBLE);
        	}else if(!"".equals(option.getLabel())){
            	holder.localCityText.setText(option.getLabel());
            	holder.progressLayout.setVisibility(View.GONE);
            	holder.relocateText.setVisibility(View.GONE);
            	holder.localCityText.setVisibility(View.VISIBLE);
            	holder.localCityText.setOnClickListener(this);
            	holder.localCityText.setTag(option.getValue());
            	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            	params.setMargins(14*density, 12*density, 0, 12*density);
            	holder.localCityText.setLayoutParams(params);
            	holder.localCityText.setBackgroundResource(R.drawable.rectbound_bg);
        	}else{
            	// An empty label hides the city and shows the relocate button, which is tagged
            	// with the progress layout so onClick can reveal it.
            	holder.localCityText.setVisibility(View.GONE);
            	holder.progressLayout.setVisibility(View.GONE);
            	holder.relocateText.setVisibility(View.VISIBLE);
            	holder.relocateText.setOnClickListener(this);
            	holder.relocateText.setTag(holder.progressLayout);
        	}
        	
        }else if(position == 3){    //热门城市
        	if(convertView != null && ((CityViewHolder)convertView.getTag()).hotCityGroup != null){
        		holder = (CityViewHolder) convertView.getTag();
        	}else{
        		holder = new CityViewHolder();
        		convertView = View.inflate(this.context, R.layout.hot_city_item, null);
        		holder.hotCityGroup = (HostCityViewGroup) convertView.findViewById(R.id.host_city);
        		convertView.setTag(holder);
        	}
        	// The recycled grid still holds the previous labels, so it is cleared before it is
        	// rebuilt.
        	holder.hotCityGroup.removeAllViews();
			for (Object city : hotCities) {
				CityLabelView cityLabel = new CityLabelView(context
						, itemWidth
						, itemHeight);
				cityLabel.setPadding(paddingHorizontal, paddingVertical,paddingHorizontal, paddingVertical);
				cityLabel.setText(((Option) city).getLabel());
				cityLabel.setOnClickListener(this);
				cityLabel.setTag(((Option) city).getValue());
				holder.hotCityGroup.addView(cityLabel);
				
			}
			if(hotCities.size()>0){
				// Height is one itemHeight per started row of three, plus 50 density units; seven
				// cities give 7 / 3 = 2 full rows plus one partial row, so 3 * itemHeight + 50 *
				// density.
				int height = hotCities.size()/3*itemHeight
						+(hotCities.size()%3>0?1:0)*itemHeight
						+50*density; 
				holder.hotCityGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			}else{				
				// With no hot cities, the grid shows a single label built from this row's own
				// option and is one row high.
				CityLabelView cityLabel = new CityLabelView(context
						, itemWidth
						, itemHeight);
				cityLabel.setPadding(paddingHorizontal, paddingVertical,paddingHorizontal, paddingVertical);
				cityLabel.setText(option.getLabel());
				cityLabel.setOnClickListener(this);
				cityLabel.setTag(option.getValue());
				holder.hotCityGroup.addView(cityLabel);
				int height = itemHeight
						+50*density; 
				holder.hotCityGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			}
        }else{    //城市列表
        	if(convertView != null && ((CityViewHolder)convertView.getTag()).cityText != null){
        		holder = (CityViewHolder) convertView.getTag();
        	}else{
        		holder = new CityViewHolder();
        		convertView = View.inflate(this.context, R.layout.city_item, null);
        		holder.cityText = (TextView) convertView.findViewById(R.id.city_tv);
        		convertView.setTag(holder);
        	}
        	holder.cityText.setText(option.getLabel());
        	holder.cityText.setOnClickListener(this);
        	holder.cityText.setTag(option.getValue());
        }
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Relocate asks the SwitchCity host to locate again, then swaps the button for the
		// progress layout stored in its tag.
		if(v.getId() == R.id.relocate){
			((SwitchCity)context).locateCity();
			v.setVisibility(View.GONE);
			((View)v.getTag()).setVisibility(View.VISIBLE);
		}else{	
            PreferenceUtils.putBooleanPreference(this.context,"user","used",true);
        	// cityName stays null if the clicked view is neither kind.
        	String cityName=null;
        	if(v instanceof TextView){
        		cityName=((TextView)v).getText().toString();
        	}else if(v instanceof CityLabelView){
        		cityName=((CityLabelView)v).getText().toString();
        	}

        	// The located-city box saves SwitchCity.selectedCity rather than the text it displays.
        	if(v.getId() == R.id.local_city){
                PreferenceUtils.putPreference(this.context,"user","city",SwitchCity.selectedCity);
        	}else{
                PreferenceUtils.putPreference(this.context,"user","city",cityName);
        	}
        	// The city id and the parent city id both take the option value held in the view's
        	// tag.
        	PreferenceUtils.putPreference(this.context,"user","cityid",String.valueOf(v.getTag()));
        	PreferenceUtils.putPreference(this.context,"user","parentcityid",String.valueOf(v.getTag()));
        	((Activity)this.context).finish();
        	((HomeFragment)KuLifeApplication.getInstance().getMainActivity().getFragments()[0]).refreshBanners();
            // The shop fragment in slot 2 is refreshed only if it has been created.
            if(KuLifeApplication.getInstance().getMainActivity().getFragments()[2]!=null) {
                ((ShopFragment) KuLifeApplication.getInstance().getMainActivity().getFragments()[2]).refresh();
            }
		}
	}
}
