package com.pelnefen.game.base.bean;

/**
 * Reply of sms/sendcode. Callers only check that it is not null.
 */
public class SmsSendResultBean {
}
