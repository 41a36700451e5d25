/*
 * Marker for value parameters, recorded in binaries, hidden from reflection.
 */
package unnamed

@SinceKotlin("1.2")
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.BINARY)
annotation class ParameterAnnotation
