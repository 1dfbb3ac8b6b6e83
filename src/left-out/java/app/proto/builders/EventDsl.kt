/*
 * Wraps an Event.Builder that can only be reached through create, because the constructor is
 * private. Each setter passes its argument unchanged to its own builder method, and build returns
 * whatever the builder's h() gives. The created, expires, retained and sent setters all take h_2
 * values.
 */
package app.proto.builders

import Z3.h_2

class EventDsl private constructor(
    private val builder: Event.Builder
) {

    companion object {
        fun create(builder: Event.Builder): EventDsl {
            return EventDsl(builder)
        }
    }

    fun build(): Event = builder.h()

    fun setCreatedAt(value: h_2) {
        builder.w(value)
    }

    fun setStatus(value: EventStatus) {
        builder.x(value)
    }

    fun setPayload(value: EventPayload) {
        builder.y(value)
    }


    fun setExpiresAt(value: h_2) {
        builder.z(value)
    }

    fun setSource(value: EventSource) {
        builder.A(value)
    }

    fun setRetainedAt(value: h_2) {
        builder.B(value)
    }

    fun setDevice(value: EventDevice) {
        builder.C(value)
    }

    fun setRegion(value: String) {
        builder.D(value)
    }

    fun setNetwork(value: EventNetwork) {
        builder.E(value)
    }

    fun setSentAt(value: h_2) {
        builder.F(value)
    }
}
