/*
 * Holds an EXIF rational as two longs, which ExifReader fills from 32-bit halves, unsigned for
 * RATIONAL and signed for SRATIONAL; nothing divides them, so a zero denominator stays as read.
 */
package com.didichuxing.gallery.exif;

/** An EXIF rational value: numerator over denominator. */
public class Rational {

    private final long numerator;
    private final long denominator;

    public Rational(long numerator, long denominator) {
        this.numerator = numerator;
        this.denominator = denominator;
    }

    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }

    @Override
    public String toString() {
        return numerator + "/" + denominator;
    }
}
