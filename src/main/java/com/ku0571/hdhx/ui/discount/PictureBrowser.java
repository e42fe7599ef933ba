/*
 * Full-screen pager of pictures with a page counter and a caption, fed by one of three serialized
 * extras. onCreate checks "goods" first, then "shop", then "baomu". It takes captions from that
 * object's comment or related-item list, and the adapter's pictures from its photo, picture or
 * item list. Umeng page timing for "PB" starts in onResume and ends in onPause.
 */
package com.ku0571.hdhx.ui.discount;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TextView;

import com.ku0571.hdhx.R;
import com.ku0571.hdhx.adapter.PictureBrowserAdapter;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.model.Shop;
import com.ku0571.hdhx.model.Shop2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class PictureBrowser extends Activity {

    /**
     * Captions shown under the pictures; stays null when the chosen source returns none.
     */
    List pictures;
    /**
     * Stays 0 when pictures is null, so the counter then reads "1/0".
     */
    int pictureCount;
    private Shop2 shop;
    private Product goods;
    private Shop baomu;
    TextView pageNumberView;
    TextView noteView;
    private ViewPager viewPager;

    private PictureBrowserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.picture_browser);

        PushAgent.getInstance(this).onAppStart();

        // The extras are tried in a fixed order; one of the three must be present, since with none
        // of them baomu is null when getComments is called.
        goods = (Product) getIntent().getSerializableExtra("goods");
        if (goods == null) {
            shop = (Shop2) getIntent().getSerializableExtra("shop");
            if (shop == null) {
                baomu = (Shop) getIntent().getSerializableExtra("baomu");
                pictures = baomu.getComments();
            } else {
                pictures = shop.getComments();
            }
        } else {
            pictures = goods.getRelatedItems();
        }
        if (pictures != null) {
            pictureCount = pictures.size();
        }

        viewPager = (ViewPager) findViewById(R.id.picture_vp);
        pageNumberView = (TextView) findViewById(R.id.picture_number);
        noteView = (TextView) findViewById(R.id.picture_note);

        // The nested ternary repeats the selection above, so pictures and captions always come
        // from the same object.
        adapter = new PictureBrowserAdapter(this, goods == null ? shop == null ? baomu.getPhotos()
                : shop.getPictures() : goods.getItems());

        pageNumberView.setText("1" + "/" + pictureCount);
        if (pictures != null) {
            // A non-null caption list must hold at least one entry, because index 0 is read here.
            noteView.setText((CharSequence) pictures.get(0));
        }
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new PictureBrowserPageListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PB");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PB");
        MobclickAgent.onResume(this);
    }
}
