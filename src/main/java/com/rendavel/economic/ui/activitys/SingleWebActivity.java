/*
 * Builds the page URL from the topic passed as INTENT_DATA1, then lets WebNormalActivity start as
 * usual.
 */
package com.rendavel.economic.ui.activitys;

import android.os.Bundle;

import com.rendavel.economic.data.bean.HomeBannerResult;

/**
 * 页面: 专题网页，INTENT_DATA1 传入专题数据
 */
public class SingleWebActivity extends WebNormalActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        HomeBannerResult topic = (HomeBannerResult) getIntent().getSerializableExtra("INTENT_DATA1");
        if (topic != null) {
            // The literal "/str/{sign}" suffix is appended before super.init runs; without a
            // topic, any INTENT_DATA already passed is kept.
            getIntent().putExtra("INTENT_DATA", topic.getZhuantiUrl() + "/str/{sign}");
        }
        super.init(savedInstanceState);
    }
}
