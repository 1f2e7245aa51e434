/*
 * Shared Integer constants holding the values one, two and three.
 */
package com.rendavel.economic.database.entity;

public interface ActionCodes {

    public final static Integer CODE_ONE = 1;
    public final static Integer CODE_TWO = 2;
    public final static Integer CODE_THREE = 3;

}
