/*
 * Holds a size that ensureCapacity may set to any value up to the fixed capacity, and copies
 * elements between arrays with System.arraycopy.
 */
package unnamed

/** Fixed-capacity builder of a primitive array; ensureCapacity advances the size. */
abstract class PrimitiveArrayBuilder<T : Any>(val capacity: Int) {
    var size: Int = 0
        protected set

    protected abstract fun T.sizeOf(): Int

    fun ensureCapacity(newSize: Int) {
        if (newSize > capacity) throw IndexOutOfBoundsException("size $newSize exceeds capacity $capacity")
        size = newSize
    }

    fun copy(values: T, result: T): T {
        // Copies the smallest of size and the two lengths; with size 5, a source of 3 and a target
        // of 10, it copies 3.
        System.arraycopy(values, 0, result, 0, minOf(size, values.sizeOf(), result.sizeOf()))
        return result
    }
}
