package com.melrodor.aivp.util

import org.greenrobot.eventbus.EventBus

/**
 * The one event type on the default EventBus; style says what happened, infomation carries its
 * data (the SendAuth response for WX_LOGIN, a Boolean for HISTORY_SPOT_STATUS).
 */
class EventBusCallBack(val style: Message, val infomation: Any? = null) {
    enum class Message {
        UPDATE_USERINFO, WX_LOGIN, WX_PAY, UN_LOGIN, CHANGE_HISTORY, HISTORY_SPOT_STATUS
    }
}

fun sendEvent(event: EventBusCallBack) {
    EventBus.getDefault().post(event)
}

/**
 * Sticky, so a subscriber registered later (EditVideoActivity) still gets the last one.
 */
fun sendEventSticky(any: Any) {
    EventBus.getDefault().postSticky(any)
}
