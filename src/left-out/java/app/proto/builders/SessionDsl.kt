/*
 * Wraps a Session.Builder behind create. Each setter forwards its argument to the builder, and
 * build returns the builder's h() result.
 */
package app.proto.builders

import Z3.h_2

class SessionDsl private constructor(
    private val builder: Session.Builder
) {

    companion object {
        fun create(builder: Session.Builder): SessionDsl {
            return SessionDsl(builder)
        }
    }

    fun build(): Session = builder.h()

    fun setTimestamp(value: h_2) {
        builder.w(value)
    }

    fun setCount(count: Int) {
        builder.x(count)
    }

    fun setUpdatedAt(value: h_2) {
        builder.y(value)
    }


    fun setSettings(value: Settings) {
        builder.z(value)
    }

    fun setName(value: String) {
        builder.A(value)
    }

    /**
     * Takes the same Settings type as setSettings but forwards to B rather than z, so the two
     * setters are not interchangeable.
     */
    fun setOptions(value: Settings) {
        builder.B(value)
    }
}
