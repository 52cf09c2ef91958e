/*
 * Declares a model with no body, adding nothing beyond BaseModel and its contract.
 */
package com.dorvevex.song.andaclud.mvp.model

import com.brataro.mvp.ui.BaseModel
import com.dorvevex.song.andaclud.mvp.contract.InviteFriendsPosterInterfaceFragmentContract

class InviteFriendsPosterInterfaceFragmentModel : BaseModel(), InviteFriendsPosterInterfaceFragmentContract.Model
