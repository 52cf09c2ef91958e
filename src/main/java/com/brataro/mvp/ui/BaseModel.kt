package com.brataro.mvp.ui

/**
 * Models call the request helpers of com.brataro.mvp.http (doPost, doPostByList, …) directly.
 */
abstract class BaseModel : IModel
