/*
 * Renders the first page of comments into the goods detail screen when the comment request
 * returns. On success it stores the parsed list and the total count on the screen, builds up to
 * three comment rows with star ratings into detailLinear, then clears the list and shows the
 * comment header. On a failure reply it keeps the server message in title and hides the header and
 * the more link. A thrown exception is printed, and rows already added stay on screen.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.util.ImageViewBuilder;

import org.json.JSONObject;

class YouhuiCommentsResponseListener implements Response.Listener<String> {
    final YouhuiDetail detail;

    YouhuiCommentsResponseListener(YouhuiDetail youhuiDetail) {
        this.detail = youhuiDetail;
    }

    /**
     * 获取留言返回
     */
    @Override
    public void onResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
            if (jsonObject.getInt("ret") == 1) {
                detail.commentList = Comment.parseList(jsonObject);
                JSONObject pageObj = jsonObject.getJSONObject("page");
                // selectedIndex holds the server's total items_count rather than a list position,
                // and it feeds the view-all label.
                detail.selectedIndex = pageObj.getInt("items_count");
                detail.moreCommentText.setText("查看全部" + detail.selectedIndex + "条评价");
                if (detail.commentList.size() < 4) {
                    detail.moreCommentText.setVisibility(View.GONE);
                } else {
                    detail.moreCommentText.setVisibility(View.VISIBLE);
                }
                // Only the first three comments are drawn, however many the page holds.
                for (int j = 0; j < detail.commentList.size() && j < 3; j++) {

                    Comment comment = detail.commentList.get(j);
                    View commentItem = View.inflate(detail, R.layout.comment_list_item, null);
                    TextView commentNick = (TextView) commentItem.findViewById(R.id.comment_nick);
                    commentNick.setText(comment.getMemberName());
                    TextView commentTime = (TextView) commentItem.findViewById(R.id.comment_time);
                    // Only the first ten characters of the creation time are shown; a shorter
                    // string makes substring throw, which ends the rendering.
                    commentTime.setText(comment.getGmtCreate().substring(0, 10));
                    TextView commentCont = (TextView) commentItem.findViewById(R.id.comment_content);
                    commentCont.setText(comment.getContent());
                    LinearLayout starLayout = (LinearLayout) commentItem.findViewById(R.id.comment_starLinear);
                    // The score is a decimal string whose integer part gives the full stars. For
                    // 3.5 that is three full stars, one partial star from ImageViewBuilder filled
                    // by 0.5, then 5 - 1 - 3 = 1 empty star, five icons in all.
                    int fullNum = (int) Float.parseFloat(comment.getScore());
                    for (int i = 0; i < fullNum; i++) {
                        ImageView starView = new ImageView(detail);
                        starView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        starView.setImageResource(R.drawable.full_star);
                        starLayout.addView(starView);
                    }
                    int emptyNum;
                    if (Float.parseFloat(comment.getScore()) - fullNum != 0) {
                        starLayout.addView(ImageViewBuilder.buildImageLayout(detail, R.drawable.empty_star, R.drawable.full_star, Float.parseFloat(comment.getScore()) - fullNum));
                        emptyNum = 5 - 1 - fullNum;
                    } else {
                        // A whole score such as 4 has no partial star, so 5 - 4 = 1 empty star
                        // completes the row.
                        emptyNum = 5 - fullNum;
                    }
                    for (int i = 0; i < emptyNum; i++) {
                        ImageView starView = new ImageView(detail);
                        starView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        starView.setImageResource(R.drawable.empty_star);
                        starLayout.addView(starView);
                    }
                    detail.detailLinear.addView(commentItem);

                    View devider = new View(detail);
                    devider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    devider.setBackgroundResource(R.color.title_gray);
                    // A divider follows every drawn row unless that row is the last element of the
                    // whole list, so with more than three comments a divider also follows the
                    // third row.
                    if (j != detail.commentList.size() - 1) {
                        detail.detailLinear.addView(devider);
                    }
                }
                // The list is cleared after drawing, so commentList is empty once this listener
                // returns.
                detail.commentList.clear();

                detail.moreCommentText.setVisibility(View.VISIBLE);
                detail.pingjiaHeaderLayout.setVisibility(View.VISIBLE);
            } else {
                detail.title = jsonObject.getString("msg");
                detail.moreCommentText.setVisibility(View.GONE);
                detail.pingjiaHeaderLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
