/*
 * Wraps a Header.Builder behind create. setHeader and setTitle forward their values to the
 * builder, and build returns its h() result.
 */
package app.proto.builders

class HeaderDsl private constructor(
    private val builder: Header.Builder
) {

    companion object {
        fun create(builder: Header.Builder): HeaderDsl {
            return HeaderDsl(builder)
        }
    }

    fun build(): Header = builder.h()

    fun setHeader(value: HeaderInfo) {
        builder.w(value)
    }

    fun setTitle(value: String) {
        builder.x(value)
    }
}
