/*
 * Declares two boxed Byte mode constants that callers compare values against.
 */
package com.rendavel.economic.database.entity;

/**
 * 模式
 */
public interface Mode {
    Byte MODE_ONE = Byte.valueOf((byte) 1);
    Byte MODE_TWO = Byte.valueOf((byte) 2);
}
