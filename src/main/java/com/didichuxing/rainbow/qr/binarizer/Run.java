/*
 * Mutable holder for one run: its weighted center, size and polarity.
 */
package com.didichuxing.rainbow.qr.binarizer;

final class Run
{

    public float center;
    public int size;
    public boolean black;

    Run()
    {
    }
}
