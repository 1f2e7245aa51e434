/*
 * One asset page's title, its numeric value for the animation, and its preformatted display text.
 */
package com.rendavel.economic.ui.adapter;

import java.math.BigDecimal;

class PageItem {

    String title;
    BigDecimal value;
    String display;

}
