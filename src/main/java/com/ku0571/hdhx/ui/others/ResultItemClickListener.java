/*
 * Opens a detail screen for a tapped result row, passing the product's goods and store ids as the
 * goodsId and shopId extras. Products whose source is kuyou open YouhuiDetail; every other source
 * opens VendorYouhuiDetail.
 */
package com.ku0571.hdhx.ui.others;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ku0571.hdhx.application.KuLifeApplication;
import com.ku0571.hdhx.model.Product;
import com.ku0571.hdhx.ui.discount.VendorYouhuiDetail;
import com.ku0571.hdhx.ui.discount.YouhuiDetail;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResult searchResult;

    ResultItemClickListener(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // List position p maps to resultItems index p - 1, so position 0 and any position past the
        // last item are ignored. With 10 items, only positions 1 to 10 open a screen.
        if (position >= 1 && position < searchResult.resultItems.size()+1) {
            if (((Product) searchResult.resultItems.get(position-1)).getSource().equals("kuyou")) {
                Intent intent = new Intent(KuLifeApplication.getInstance(),
                        YouhuiDetail.class);
                intent.putExtra("goodsId", ((Product) searchResult.resultItems.get(position-1)).getGoodsId());
                intent.putExtra("shopId", ((Product) searchResult.resultItems.get(position-1)).getStoreId());
                searchResult.startActivity(intent);
            } else {
                Intent intent = new Intent(KuLifeApplication.getInstance(),
                        VendorYouhuiDetail.class);
                intent.putExtra("goodsId", ((Product) searchResult.resultItems.get(position-1)).getGoodsId());
                intent.putExtra("shopId", ((Product) searchResult.resultItems.get(position-1)).getStoreId());
                // The sourcename extra is added only when the product has a non-null target URL,
                // and it then carries the source name.
                if (((Product) searchResult.resultItems.get(position-1)).getTargetUrl()!=null)
                    intent.putExtra("sourcename", ((Product) searchResult.resultItems.get(position-1)).getSourceName());
                searchResult.startActivity(intent);
            }
        }
    }
}
