package com.brataro.mvp.ui

/**
 * Marker of the models; their requests go through the helpers in com.brataro.mvp.http.
 */
interface IModel
