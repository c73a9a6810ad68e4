package functions

/**
 * Produces a value on each call.
 */
fun interface ValueProducer {
    fun produce(): Any?
}
