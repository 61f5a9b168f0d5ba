/*
 * Provides sort comparators for Item lists, one ascending and one descending for each of path,
 * name, date, size and type. All are built once and reused. Each descending comparator swaps the
 * argument order instead of wrapping the ascending one. getComparator picks by mode and order: any
 * order other than ASCENDING yields descending, and any mode outside the five handled sorts by
 * name.
 */
package com.pellevan.xnconvert.items

import com.pellevan.xnconvert.SortingMode
import com.pellevan.xnconvert.SortingOrder
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast

object ItemComparators {
    /**
     * nullsLast matters little here, since the Item fields compared are non-null Kotlin types.
     */
    private val pathOrder: java.util.Comparator<String?> = nullsLast(naturalOrder())
    private val nameOrder: java.util.Comparator<String?> = nullsLast(naturalOrder())
    private val dateOrder: java.util.Comparator<Long?> = nullsLast(naturalOrder())
    private val sizeOrder: java.util.Comparator<Long?> = nullsLast(naturalOrder())
    private val typeOrder: java.util.Comparator<Int?> = nullsLast(naturalOrder())

    // @formatter:off
    private val byPathAscending  = Comparator<Item> { o, o1 -> pathOrder.compare(o.pathname, o1.pathname) }
    private val byPathDescending = Comparator<Item> { o, o1 -> pathOrder.compare(o1.pathname, o.pathname) }
    /**
     * Natural String order compares UTF-16 code units, so it is case-sensitive: "Zebra" sorts
     * before "apple".
     */
    private val byNameAscending  = Comparator<Item> { o, o1 -> nameOrder.compare(o.name, o1.name) }
    private val byNameDescending = Comparator<Item> { o, o1 -> nameOrder.compare(o1.name, o.name) }
    /**
     * For cursor-built items this compares DATE_TAKEN values, because that is what dateModified
     * holds.
     */
    private val byDateAscending  = Comparator<Item> { o, o1 -> dateOrder.compare(o.dateModified, o1.dateModified) }
    private val byDateDescending = Comparator<Item> { o, o1 -> dateOrder.compare(o1.dateModified, o.dateModified) }
    private val bySizeAscending  = Comparator<Item> { o, o1 -> sizeOrder.compare(o.size, o1.size) }
    private val bySizeDescending = Comparator<Item> { o, o1 -> sizeOrder.compare(o1.size, o.size) }
    /**
     * Type codes compare numerically, so unclassified entries (0) come before TYPE_IMAGE (1) when
     * ascending.
     */
    private val byTypeAscending  = Comparator<Item> { o, o1 -> typeOrder.compare(o.type, o1.type) }
    private val byTypeDescending = Comparator<Item> { o, o1 -> typeOrder.compare(o1.type, o.type) }
// @formatter:on

    fun getComparator(sortingMode: SortingMode, sortingOrder: SortingOrder): Comparator<Item> = when (sortingMode) {
        SortingMode.PATH -> if (sortingOrder == SortingOrder.ASCENDING) byPathAscending else byPathDescending
        SortingMode.NAME -> if (sortingOrder == SortingOrder.ASCENDING) byNameAscending else byNameDescending
        SortingMode.SIZE -> if (sortingOrder == SortingOrder.ASCENDING) bySizeAscending else bySizeDescending
        SortingMode.DATE -> if (sortingOrder == SortingOrder.ASCENDING) byDateAscending else byDateDescending
        SortingMode.TYPE -> if (sortingOrder == SortingOrder.ASCENDING) byTypeAscending else byTypeDescending
        else -> if (sortingOrder == SortingOrder.ASCENDING) byNameAscending else byNameDescending
    }
}
