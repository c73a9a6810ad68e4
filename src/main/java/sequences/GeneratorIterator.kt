/*
 * Iterates lazily: the first value comes from the sequence's initial producer, each later one from
 * `nextValue` applied to the previous value, and a null value ends iteration.
 */
package sequences

import functions.ValueProducer
import java.util.NoSuchElementException

class GeneratorIterator<T : Any>(@JvmField val source: GeneratorSequence<T>) : Iterator<T> {
    @JvmField
    var current: Any? = null
    @JvmField
    var state: Int = State.Initial

    fun computeNext() {
        current = when (state) {
            State.Initial -> (source.initialValue as ValueProducer).produce()
            else -> source.nextValue.map(current!!)
        }
        // Null ends the sequence, so repeated `hasNext` calls after the end compute nothing more.
        state = if (current == null) State.End else State.Ready
    }

    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == State.Ready
    }

    override fun next(): T {
        if (state < 0) computeNext()

        if (state == State.End) throw NoSuchElementException()

        @Suppress("UNCHECKED_CAST")
        val result: T = current as T

        // Marking it negative makes the next call derive a new value from this one.
        state = State.Peeked
        return result
    }

    // Negative states mean the next value still has to be computed.
    object State {
        const val Initial = -2
        const val Peeked = -1
        const val End = 0
        const val Ready = 1
    }
}
