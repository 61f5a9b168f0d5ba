/*
 * Marker annotation for fields, kept at runtime, with no parameters.
 */
package com.pellevan.xnconvert.settings

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class KlaxonUri
