/*
 * Declares boxed Integer flags, 1 for yes and 0 for no.
 */
package com.rendavel.economic.database.entity;

/**
 * 是或否
 */
public interface YesNo {
    Integer YES = Integer.valueOf(1);
    Integer NO = Integer.valueOf(0);
}
