/*
 * Renders the first comments of the goods detail screen from a comment-list reply. On ret 1 it
 * stores the total count in scrollOffset for the view-all label and parses the comments into
 * relatedGoods. It then inflates up to three rows, each with a five-slot star bar and a divider,
 * into detailLinear, and empties relatedGoods. A non-1 ret keeps the message and hides the label
 * and header. Exceptions are only logged and stop rendering where they occur.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.util.ImageViewBuilder;

import org.json.JSONObject;

class CommentsLoadListener implements Listener<Object> {
    final PointGoodsDetail detail;

    CommentsLoadListener(PointGoodsDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(Object response) {
        String s = (String)response;
        parseComments(s);
    }

    public void parseComments(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if(object.getInt("ret") != 1) {
                detail.cachedString = object.getString("msg");
                detail.moreCommentText.setVisibility(View.GONE);
                detail.pingjiaHeader.setVisibility(View.GONE);
            } else {
                detail.scrollOffset = object.getJSONObject("page").getInt("items_count");
                detail.relatedGoods = Comment.parseList(object);
                detail.moreCommentText.setText("查看全部" + detail.scrollOffset + "条评价");
                // The view-all label shows only when at least four comments came back, which is
                // more than the three rendered inline.
                if(detail.relatedGoods.size() < 4) {
                    detail.moreCommentText.setVisibility(View.GONE);
                } else {
                    detail.moreCommentText.setVisibility(View.VISIBLE);
                }

                // Only the first three comments are shown inline
                for(int i = 0; i < detail.relatedGoods.size() && i < 3; ++i) {
                    Comment comment = (Comment)detail.relatedGoods.get(i);
                    // Each row is inflated with the activity as context and no parent. The date
                    // shown is the first ten characters of gmtCreate; a shorter string throws and
                    // ends the loop.
                    View itemView = View.inflate(detail, R.layout.comment_list_item, null);
                    ((TextView)itemView.findViewById(R.id.comment_nick)).setText(comment.getMemberName());
                    ((TextView)itemView.findViewById(R.id.comment_time)).setText(comment.getGmtCreate().substring(0, 10));
                    ((TextView)itemView.findViewById(R.id.comment_content)).setText(comment.getContent());
                    LinearLayout starLayout = (LinearLayout)itemView.findViewById(R.id.comment_starLinear);
                    // The whole part of the score gives the number of full stars. A score that is
                    // not a number throws here and stops rendering.
                    int fullStars = (int) Float.parseFloat(comment.getScore());

                    int emptyStars;
                    ImageView star;
                    for(int j = 0; j < fullStars; ++j) {
                        star = new ImageView(detail);
                        star.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        star.setImageResource(R.drawable.full_star);
                        starLayout.addView(star);
                    }

                    // A fractional score gets one partially filled star
                    if(Float.parseFloat(comment.getScore()) - fullStars != 0.0F) {
                        // The leftover fraction, for example 0.5 for a score of 3.5, becomes one
                        // partly filled star that takes one of the five slots.
                        View halfStar = ImageViewBuilder.buildImageLayout(detail, R.drawable.empty_star, R.drawable.full_star, Float.parseFloat(comment.getScore()) - fullStars);
                        starLayout.addView(halfStar);
                        // Score 3.5 gives three full stars, one partial and 5 - 3 - 1 = 1 empty.
                        // Score 4 gives 5 - 4 = 1 empty, so five slots are filled either way.
                        emptyStars = 5 - fullStars - 1;
                    } else {
                        emptyStars = 5 - fullStars;
                    }

                    for(int k = 0; k < emptyStars; ++k) {
                        ImageView emptyStar = new ImageView(detail);
                        emptyStar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        emptyStar.setImageResource(R.drawable.empty_star);
                        starLayout.addView(emptyStar);
                    }

                    detail.detailLinear.addView(itemView);
                    View divider = new View(detail);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    divider.setBackgroundResource(R.color.title_gray);
                    // The divider is skipped only after the item at the list's last index. With
                    // four or more comments, all three rows therefore get a divider.
                    if(i != detail.relatedGoods.size() - 1) {
                        detail.detailLinear.addView(divider);
                    }
                }

                // Cleared after rendering. A throw above skips this and leaves the parsed list in
                // place.
                detail.relatedGoods.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
