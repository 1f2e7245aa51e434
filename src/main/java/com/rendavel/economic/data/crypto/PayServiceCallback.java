/*
 * Keeps the MobileSecurePayer it is constructed with, in a package-visible field.
 */
package com.rendavel.economic.data.crypto;

/**
 * 支付服务回调，支付时向服务注册，结束后注销
 */
class PayServiceCallback implements com.yintong.a.a.d {

	final MobileSecurePayer payer;

	PayServiceCallback(MobileSecurePayer payer) {
		this.payer = payer;
	}
}
