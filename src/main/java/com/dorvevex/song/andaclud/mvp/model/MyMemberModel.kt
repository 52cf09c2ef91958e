/*
 * Adds no members; any behaviour comes from BaseModel or MyMemberContract.Model.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.MyMemberContract

class MyMemberModel : BaseModel(), MyMemberContract.Model
