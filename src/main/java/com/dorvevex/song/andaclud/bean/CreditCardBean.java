package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 * 银行卡bean
 */
public class CreditCardBean extends BaseBean {

}
