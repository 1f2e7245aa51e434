/*
 * Caches one held-asset row's text views so HoldAssetAdapter can rebind them without repeated
 * lookups.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class HoldAssetViewHolder {
    final HoldAssetAdapter owner;

    TextView dueAmountView;
    TextView projectNameView;
    TextView amountView;

    HoldAssetViewHolder(final HoldAssetAdapter owner) {
        this.owner = owner;
    }
}
