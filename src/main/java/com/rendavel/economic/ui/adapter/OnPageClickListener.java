/*
 * Callback that receives the position of the asset page whose eye icon was clicked.
 */
package com.rendavel.economic.ui.adapter;

public interface OnPageClickListener {

    public void onPageClick(int position);

}
