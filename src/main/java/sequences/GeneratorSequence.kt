package sequences

import functions.ValueProducer

/**
 * Sequence whose first value comes from initialValue and each later one from nextValue applied to
 * the previous one; a null ends it.
 */
class GeneratorSequence<T : Any>(@JvmField val initialValue: ValueProducer, @JvmField val nextValue: NextValue) : Sequence<T> {
    override fun iterator(): Iterator<T> = GeneratorIterator(this)
}

/**
 * Computes the value that follows the given one, or null at the end.
 */
fun interface NextValue {
    fun map(value: Any): Any?
}
