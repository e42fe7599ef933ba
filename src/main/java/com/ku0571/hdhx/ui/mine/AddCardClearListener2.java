/*
 * Click handler that empties the AddCard screen's cardConfirmInput field by clearing its editable
 * text in place.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class AddCardClearListener2 extends Object implements View.OnClickListener {
    final AddCard card;

    AddCardClearListener2(AddCard card0) {
        card = card0;
    }

    @Override
    public void onClick(View v) { card.cardConfirmInput.getText().clear(); }
}
