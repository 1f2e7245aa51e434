/*
 * Caches the four text views of an investment-record row so AccountProjectsAdapter can rebind
 * recycled rows without repeated lookups.
 */
package com.rendavel.economic.ui.adapter;

import android.widget.TextView;

class ProjectViewHolder2 {
    final AccountProjectsAdapter owner;

    TextView dateView;
    TextView projectNameView;
    TextView amountView;
    TextView statusView;

    ProjectViewHolder2(final AccountProjectsAdapter owner) {
        this.owner = owner;
    }
}
