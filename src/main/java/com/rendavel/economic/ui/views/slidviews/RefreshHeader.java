/*
 * Drives the text and frame animation of one header or footer view. Each show method sets a string
 * resource, then either starts the animation or stops it and rewinds it to frame 0. bindTextView
 * must run before any show method, since those write to the text view without a check; without a
 * bound image the animation steps are skipped.
 */
package com.rendavel.economic.ui.views.slidviews;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendavel.economic.R;

public class RefreshHeader {
    private ImageView imageView = null;
    private TextView textView = null;
    private AnimationDrawable animation;

    public void showPullHint() {

        textView.setText(R.string.slid_head_tofresh);
        if (null != animation) {
            animation.stop();
            animation.selectDrawable(0);
        }
    }

    public void showRefreshing() {
        textView.setText(R.string.slid_head_freshing);
        if (null != animation) {
            animation.start();
        }
    }

    public void showFootHint() {
        textView.setText(R.string.slid_foot_toadd);
        if (null != animation) {
            animation.stop();
            animation.selectDrawable(0);
        }
    }

    public void showFootLoading() {
        textView.setText(R.string.slid_foot_adding);
        if (null != animation) {
            animation.start();
        }
    }

    public void bindImageView(ImageView imImageView) {
        if (imImageView != null) {
            // The image background must be an AnimationDrawable, or this cast throws.
            animation = (AnimationDrawable) imImageView.getBackground();
        }
        imageView = imImageView;
    }

    public void bindTextView(TextView imTextView) {
        textView = imTextView;
    }

}
