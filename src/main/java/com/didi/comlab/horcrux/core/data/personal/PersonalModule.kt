/*
 * Declares the Realm module that groups the personal data models, so that a Realm configuration
 * can open them as one schema set.
 */
package com.didi.comlab.horcrux.core.data.personal

import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.data.personal.model.LanguagePack
import com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.data.personal.model.MessageRewrite
import com.didi.comlab.horcrux.core.data.personal.model.Robot
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.data.personal.model.StickerPack
import com.didi.comlab.horcrux.core.data.personal.model.User

import io.realm.annotations.RealmModule

/**
 * Setting library = true marks this as a library module, and Realm takes only the classes listed
 * here. A new personal model must be added to this list before it can be stored.
 */
@RealmModule(
        classes = [
            Channel::class,
            Robot::class,
            Message::class,
            User::class,
            Sticker::class,
            StickerPack::class,
            Category::class,
            Conversation::class,
            MemberFollowId::class,
            MessageRewrite::class,
            LanguagePack::class
        ],
        library = true
)
class PersonalModule
