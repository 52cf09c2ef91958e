package com.dorvevex.song.andaclud.bean;

/**
 * An answer of the server that DataManager hands on as it is.
 */
public class StrategyBean {
}
