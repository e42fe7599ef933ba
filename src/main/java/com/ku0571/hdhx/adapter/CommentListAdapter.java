/*
 * Shows comments as rows of author name, date, text and a five-slot star rating. Each recycled row
 * keeps its views in a CommentViewHolder. The star layout is emptied and rebuilt on every bind
 * from the comment's score string.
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
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.util.ImageViewBuilder;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public CommentListAdapter(Context c,List items){
		this.context = c;
		this.items = items;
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
		CommentViewHolder commentViewHolder = null;
		if(convertView == null){
			commentViewHolder = new CommentViewHolder();
			convertView = View.inflate(context, R.layout.comment_list_item, null);
			commentViewHolder.nickText = (TextView) convertView.findViewById(R.id.comment_nick);
			commentViewHolder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
			commentViewHolder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
			commentViewHolder.starLayout = (LinearLayout) convertView.findViewById(R.id.comment_starLinear);
			convertView.setTag(commentViewHolder);
			
		}else{
			commentViewHolder = (CommentViewHolder) convertView.getTag();
		}
		Comment comment = (Comment) items.get(position);
		commentViewHolder.nickText.setText(comment.getMemberName());
		// Only the first ten characters of the creation time are shown; a shorter string throws
		// StringIndexOutOfBoundsException.
		commentViewHolder.timeText.setText(comment.getGmtCreate().substring(0,10));
		commentViewHolder.contentText.setText(comment.getContent());
		// A recycled row still holds the previous comment's stars, so they are cleared first.
		commentViewHolder.starLayout.removeAllViews();
    	// The score is a string parsed as a float and truncated to count full stars; a null or
    	// non-numeric score throws here.
    	int fullStar=(int) Float.parseFloat(comment.getScore());
    	for(int i=0;i<fullStar;i++){
    		ImageView image = new ImageView(context);
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    		image.setImageResource(R.drawable.full_star);
    		commentViewHolder.starLayout.addView(image);
    		
    	}
    	int left;
    	// A fractional part takes one slot as a partly filled star and leaves 4 - fullStar empty
    	// slots, so 3.5 gives 3 full, 1 partial and 1 empty. A whole score of 4 gives 4 full and 1
    	// empty.
    	if(Float.parseFloat(comment.getScore())-fullStar!=0){
    		commentViewHolder.starLayout.addView(ImageViewBuilder.buildImageLayout(context, R.drawable.empty_star, R.drawable.full_star, Float.parseFloat(comment.getScore())-fullStar));
    		left=4-fullStar;
    	}else{
    		left=5-fullStar;
    	}
    	for(int i=0;i<left;i++){
    		ImageView image = new ImageView(context);
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    		image.setImageResource(R.drawable.empty_star);
    		commentViewHolder.starLayout.addView(image);
    	}
		return convertView;
	}

}
