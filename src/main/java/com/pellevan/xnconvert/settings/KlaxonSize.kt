/*
 * Declares a parameterless marker annotation for fields, kept at runtime so reflection can find
 * it.
 */
package com.pellevan.xnconvert.settings

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class KlaxonSize
