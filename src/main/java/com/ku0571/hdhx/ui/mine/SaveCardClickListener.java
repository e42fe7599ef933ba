/*
 * Save button of the add-card screen: only when checkInput passes does it show the centered
 * loading dialog and then call bindCard.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;
import android.view.View.OnClickListener;

import com.ku0571.hdhx.util.LoadingDialog;

class SaveCardClickListener implements OnClickListener {
    final AddCard card;

    SaveCardClickListener(AddCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if(card.checkInput()) {
            LoadingDialog.showCenteredLoading(card);
            card.bindCard();
        }
    }
}
