/*
 * One invite record, nesting the invited user as InviteUserBean.
 */
package com.dorvevex.song.andaclud.mvp.model.bean

class InviteListBean(val id: String,
                     val created_at: String,
                     val invite_id: String,
                     val invite_user: InviteUserBean)
