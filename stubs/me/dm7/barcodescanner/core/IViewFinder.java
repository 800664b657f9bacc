package me.dm7.barcodescanner.core;

/**
 * Stand-in for barcodescanner's viewfinder type (me.dm7.barcodescanner, not served by the
 * registry): the overlay view that a scanner view lays over its camera preview.
 */
public interface IViewFinder {
}
