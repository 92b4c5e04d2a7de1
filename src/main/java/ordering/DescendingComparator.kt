/*
 * Swaps the arguments to give reverse natural order; reversed() returns AscendingComparator.
 */
package ordering

internal object DescendingComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = AscendingComparator
}
