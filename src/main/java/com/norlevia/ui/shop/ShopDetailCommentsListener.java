/*
 * Renders the first comments of a shop on the ShopDetail screen from a comments response. On 'ret'
 * 1 it stores the total from the page object, parses the list with Comment.parseList, and inflates
 * up to three rows into commentLayout. Each row shows a nickname, the first ten characters of the
 * creation time, the text and a five-star rating. Any other 'ret' hides the whole comments
 * section; exceptions are printed and stop any further rows.
 */
package com.norlevia.ui.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.util.ImageViewBuilder;

import org.json.JSONObject;

class ShopDetailCommentsListener implements Response.Listener<String> {

    ShopDetailCommentsListener(ShopDetail detail) {
        this.detail = detail;
    }

    public void onResponse(String response) {
        handleComments(response);
    }

    public void handleComments(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            int ret = jsonObject.getInt("ret");
            if (ret == 1) {
                JSONObject page = jsonObject.getJSONObject("page");
                // items_count from the page object feeds the 'show all' label, whatever number of
                // comments was parsed.
                detail.pageCounter = page.getInt("items_count");
                detail.commentItems = Comment.parseList(jsonObject);
                detail.showAllComment.setText("查看全部" + detail.pageCounter + "条评价");
                // 评论少于4条时隐藏“查看全部”
                if (detail.commentItems.size() < 4) {
                    detail.divider10.setVisibility(View.GONE);
                    detail.showAllComment.setVisibility(View.GONE);
                }
                // At most three rows are shown, or fewer if fewer comments were parsed.
                for (int i = 0; i < detail.commentItems.size() && i < 3; i++) {
                    Comment comment = detail.commentItems.get(i);
                    View commentView = View.inflate(detail, R.layout.comment_list_item,
                            null);
                    TextView nick = (TextView) commentView
                            .findViewById(R.id.comment_nick);
                    nick.setText(comment.getMemberName());
                    TextView time = (TextView) commentView
                            .findViewById(R.id.comment_time);
                    // substring throws on a value shorter than ten characters, and the catch then
                    // skips the remaining rows.
                    time.setText(comment.getGmtCreate().substring(0, 10));
                    TextView content = (TextView) commentView
                            .findViewById(R.id.comment_content);
                    content.setText(comment.getContent());
                    final LinearLayout starLinear = (LinearLayout) commentView
                            .findViewById(R.id.comment_starLinear);
                    // The score is truncated to whole full stars, followed by one partial star for
                    // any fraction and then empty stars up to five. For example, '3.5' gives 3
                    // full stars, a half star and 1 empty star, while '4' gives 4 full stars and 1
                    // empty star.
                    int fullCount = (int) Float.parseFloat(comment.getScore());
                    int emptyCount;
                    for (int j = 0; j < fullCount; j++) {
                        ImageView star = new ImageView(detail);
                        star.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        star.setImageResource(R.drawable.full_star);
                        starLinear.addView(star);
                    }
                    if (Float.parseFloat(comment.getScore()) - fullCount != 0) {
                        // ImageViewBuilder receives both drawables and the fractional part of the
                        // score.
                        View partialStar = ImageViewBuilder.buildImageLayout(
                                detail, R.drawable.empty_star, R.drawable.full_star,
                                Float.parseFloat(comment.getScore()) - fullCount);
                        starLinear.addView(partialStar);
                        // The partial star takes one of the five slots, so one fewer empty star is
                        // added.
                        emptyCount = 4 - fullCount;
                    } else {
                        emptyCount = 5 - fullCount;
                    }
                    for (int j = 0; j < emptyCount; j++) {
                        ImageView star = new ImageView(detail);
                        star.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        star.setImageResource(R.drawable.empty_star);
                        starLinear.addView(star);
                    }
                    detail.commentLayout.addView(commentView);
                    View divider = new View(detail);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    divider.setLayoutParams(param);
                    divider.setBackgroundResource(R.color.title_gray);
                    // A one-pixel divider follows each row except the one at the last index of
                    // commentItems.
                    if (i != detail.commentItems.size() - 1) {
                        detail.commentLayout.addView(divider);
                    }
                }
                // The parsed list is emptied after rendering, leaving only pageCounter.
                detail.commentItems.clear();
            } else {
                // The label, dividers, list and 'show all' link are hidden together.
                detail.divider10.setVisibility(View.GONE);
                detail.divider11.setVisibility(View.GONE);
                detail.divider12.setVisibility(View.GONE);
                detail.showAllComment.setVisibility(View.GONE);
                detail.commentLayout.setVisibility(View.GONE);
                detail.reviewLabel.setVisibility(View.GONE);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    final ShopDetail detail;

}
