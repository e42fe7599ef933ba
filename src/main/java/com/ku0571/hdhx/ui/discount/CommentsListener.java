/*
 * Renders up to three comment rows into the detail screen's layout from a JSON reply and sets the
 * see-all text from page.items_count, which is kept in detail.status. Each row shows nickname,
 * date, content and a five-slot star strip for scores from 0 to 5, followed by a one-pixel
 * divider. commentList is filled, used and emptied within this one call. An error reply hides the
 * link and the header instead.
 */
package com.ku0571.hdhx.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.ku0571.hdhx.R;
import com.ku0571.hdhx.model.Comment;
import com.ku0571.hdhx.util.ImageViewBuilder;

import org.json.JSONObject;

class CommentsListener implements Listener<String> {
    final VendorYouhuiDetail detail;

    CommentsListener(VendorYouhuiDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getInt("ret") == 1) {
                    detail.commentList = Comment.parseList(object);
                    JSONObject pageObject = object.getJSONObject("page");
                    detail.status = pageObject.getInt("items_count");
                    detail.moreCommentText.setText("查看全部" + detail.status + "条评价");
                    // The link shows only with four or more parsed comments, that is, only when
                    // there are more than the three rows drawn below; with exactly 3 it stays
                    // hidden.
                    if (detail.commentList.size() < 4) {
                        detail.moreCommentText.setVisibility(View.GONE);
                    } else {
                        detail.moreCommentText.setVisibility(View.VISIBLE);
                    }
                    // Stops after three entries or at the list's end, whichever comes first; an
                    // empty list draws nothing.
                    for (int i = 0; i < detail.commentList.size() && i < 3; i++) {
                        Comment cmObject = detail.commentList.get(i);
                        // A fresh row view is inflated for each comment. The date cell takes the
                        // first 10 characters of gmtCreate, so a shorter value throws and the
                        // outer catch abandons the remaining rows.
                        View commentView = View.inflate(detail,
                                R.layout.comment_list_item, null);
                        ((TextView) commentView.findViewById(R.id.comment_nick))
                                .setText(cmObject.getMemberName());
                        ((TextView) commentView.findViewById(R.id.comment_time))
                                .setText(cmObject.getGmtCreate().substring(
                                        0, 10));

                        ((TextView) commentView.findViewById(R.id.comment_content))
                                .setText(cmObject.getContent());
                        LinearLayout starLayout = (LinearLayout) commentView
                                .findViewById(R.id.comment_starLinear);
                        // Full stars come from the integer part of the score: for "3.5", starNum3
                        // is 3 and three full stars are added.
                        int starNum3 = (int) Float.parseFloat(cmObject
                                .getScore());
                        for (int m = 0; m < starNum3; m++) {
                            ImageView imageView = new ImageView(detail);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            imageView.setLayoutParams(layoutParams2);
                            imageView.setImageResource(R.drawable.full_star);
                            starLayout.addView(imageView);
                        }

                        int starNum4 = 0;
                        // A fractional part adds one partial star from ImageViewBuilder plus 4 -
                        // full empty stars; a whole score adds 5 - full. So "3.5" gives 3 full, 1
                        // partial and 1 empty, and "4" gives 4 full and 1 empty.
                        if (Float.parseFloat(cmObject.getScore())
                                - starNum3 != 0) {
                            starLayout
                                    .addView(ImageViewBuilder
                                            .buildImageLayout(
                                                    detail,
                                                    R.drawable.empty_star,
                                                    R.drawable.full_star,
                                                    Float.parseFloat(cmObject
                                                            .getScore())
                                                            - starNum3));
                            starNum4 = 4 - starNum3;
                        } else {
                            starNum4 = 5 - starNum3;
                        }
                        for (int n = 0; n < starNum4; n++) {
                            ImageView imageView2 = new ImageView(detail);
                            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            imageView2.setLayoutParams(layoutParams3);
                            imageView2.setImageResource(R.drawable.empty_star);
                            starLayout.addView(imageView2);
                        }
                        detail.detailLayout.addView(commentView);
                        View lineView = new View(detail);
                        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 1);

                        lineView.setLayoutParams(layoutParams5);
                        lineView.setBackgroundResource(R.color.title_gray);
                        // The divider is skipped only after the list's last element. With two
                        // comments, only the first row gets one; with five comments, all three
                        // drawn rows do.
                        if (i != detail.commentList.size() - 1) {
                            detail.detailLayout.addView(lineView);
                        }
                    }
                    // Clearing leaves commentList empty once rendering finishes, so later reads on
                    // the screen see none of this reply's entries.
                    detail.commentList.clear();
                } else {
                    // Stores the server's msg and hides both the link and the section header, so
                    // no empty comment block shows.
                    detail.title = object.getString("msg");

                    detail.moreCommentText.setVisibility(View.GONE);
                    detail.commentHeader.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
