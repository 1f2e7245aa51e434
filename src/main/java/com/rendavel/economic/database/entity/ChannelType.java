/*
 * Declares two boxed Integer channel type constants that callers compare against.
 */
package com.rendavel.economic.database.entity;

/**
 * 渠道类型
 */
public interface ChannelType {
    Integer TYPE_BASIC = Integer.valueOf(1);
    Integer TYPE_EXTENDED = Integer.valueOf(11);
}
