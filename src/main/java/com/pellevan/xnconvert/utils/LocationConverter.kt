/*
 * Formats signed decimal coordinates as DMS text, adding a hemisphere letter chosen from the sign.
 * The shared toDMS formats the magnitude.
 */
package com.pellevan.xnconvert.utils

import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Decimal degrees to degrees, minutes and seconds: 48.8566 gives 48°51'24"N with 0 decimals.
 * decimalPlace is the number of decimals of the seconds.
 */
object LocationConverter {
    fun latitudeAsDMS(latitude: Double, decimalPlace: Int): String {
        return toDMS(latitude, decimalPlace) + if (latitude < 0) "S" else "N"
    }

    fun longitudeAsDMS(longitude: Double, decimalPlace: Int): String {
        return toDMS(longitude, decimalPlace) + if (longitude < 0) "W" else "E"
    }

    private fun toDMS(coordinate: Double, decimalPlace: Int): String {
        // A negative decimalPlace is treated as 0.
        val decimals = decimalPlace.coerceAtLeast(0)
        val factor = 10.0.pow(decimals)
        // Work in rounded units of the last printed digit of the seconds, so that rounding
        // carries into minutes and degrees (59.6" never prints as 60").
        val units = (abs(coordinate) * 3600 * factor).roundToLong()
        val unitsPerDegree = (3600 * factor).roundToLong()
        val unitsPerMinute = (60 * factor).roundToLong()
        // With 48.8566 and 0 decimals: units = 175884, degrees = 175884 / 3600 = 48, minutes =
        // 3084 / 60 = 51, seconds = 175884 % 60 = 24.
        val degrees = units / unitsPerDegree
        val minutes = (units % unitsPerDegree) / unitsPerMinute
        val seconds = (units % unitsPerMinute) / factor
        // Locale.US keeps the decimal point a dot whatever the device locale.
        return String.format(Locale.US, "%d°%d'%.${decimals}f\"", degrees, minutes, seconds)
    }
}
