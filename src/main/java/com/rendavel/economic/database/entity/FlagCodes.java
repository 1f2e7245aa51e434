/*
 * Shared Integer constants: one for a true flag and zero for a false one.
 */
package com.rendavel.economic.database.entity;

public interface FlagCodes {

    public final static Integer FLAG_TRUE = 1;
    public final static Integer FLAG_FALSE = 0;

}
