/*
 * Click handler that empties the text in the owning AddCard screen's card input field.
 */
package com.ku0571.hdhx.ui.mine;

import android.view.View;

class AddCardClearListener implements View.OnClickListener {
    final AddCard owner;

    AddCardClearListener(AddCard owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.cardInput.getText().clear();
    }
}
