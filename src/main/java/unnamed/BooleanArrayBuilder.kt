/*
 * Accumulates Boolean values in a BooleanArray, with size, capacity checks and copying delegated
 * to the base builder.
 */
package unnamed

class BooleanArrayBuilder(size: Int) : PrimitiveArrayBuilder<BooleanArray>(size) {
    @JvmField
    val values = BooleanArray(size)

    override fun BooleanArray.sizeOf(): Int = this.size

    fun toArray(): BooleanArray = copy(values, BooleanArray(capacity))

    fun add(value: Boolean) {
        val size = size
        ensureCapacity(size + 1)
        values[size] = value
    }
}
