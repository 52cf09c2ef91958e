/*
 * Immutable location record, with latitude and longitude kept as strings.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class LocationBean(val code: String, val latitude: String, val longitude: String, val cityCode: String, val address: String)
