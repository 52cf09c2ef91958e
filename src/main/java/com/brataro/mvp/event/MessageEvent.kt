/*
 * Pairs an integer code with a string value; the one-argument constructor leaves value empty.
 */
package com.brataro.mvp.event

class MessageEvent(val code:Int ){
    var value=""
    constructor( code:Int,  value: String)
            : this(code) {
        this.value=value
    }
}
