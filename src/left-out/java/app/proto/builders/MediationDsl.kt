package app.proto.builders

/**
 * A DSL for building [Mediation] messages.
 * 
 * This class wraps the `Mediation.Builder` class.
 */
class MediationDsl private constructor(
    private val builder: Mediation.Builder
) {

    /**
     * Wraps the given builder as is, so values set here also show on that builder.
     */
    companion object {
        /** Constructs a new DSL for the protobuf type [Mediation]. */
        fun create(builder: Mediation.Builder): MediationDsl {
            return MediationDsl(builder)
        }
    }

    /**
     * Returns an immutable instance of [Mediation] created from
     * the fields set on this builder.
     */
    fun build(): Mediation = builder.h()

    /**
     * This is the only read accessor. It returns the builder's current state, so it reflects
     * whatever setters ran before it.
     */
    fun getMediationProvider(): MediationProvider {
        return builder.w()
    }

    fun setAdapter(value: String) {
        builder.x(value)
    }

    fun setNetworkName(value: String) {
        builder.y(value)
    }

    /**
     * Takes the same type that getMediationProvider returns but writes through a different builder
     * method.
     */
    fun setFormat(value: MediationProvider) {
        builder.z(value)
    }

    fun setPlacement(value: String) {
        builder.A(value)
    }

    fun setLoadState(value: LoadState) {
        builder.B(value)
    }

    fun setAttempts(attempts: Int) {
        builder.C(attempts)
    }

    fun setVersion(value: String) {
        builder.D(value)
    }

    fun setEnabled(enabled: Boolean) {
        builder.E(enabled)
    }




}
