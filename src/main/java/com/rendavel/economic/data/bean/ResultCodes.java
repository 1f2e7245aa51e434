/*
 * Two shared Integer result codes: FIRST_CODE is 1 and SECOND_CODE is 2.
 */
package com.rendavel.economic.data.bean;

public interface ResultCodes {

    public static final Integer FIRST_CODE = 1;
    public static final Integer SECOND_CODE = 2;
}
