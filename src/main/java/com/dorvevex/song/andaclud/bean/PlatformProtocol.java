package com.dorvevex.song.andaclud.bean;

import com.dorvevex.song.andaclud.base.BaseBean;

/**
 *
 *我与平台有无违反规定
 */
public class PlatformProtocol extends BaseBean {

}
