/*
 * Empty Serializable base, so data types built on it can be passed through the Serializable intent
 * extras of the skip helpers.
 */
package com.dorvevex.song.andaclud.base;

import java.io.Serializable;

public class BaseBean implements Serializable{

}
