/*
 * Interface with no methods, so it only marks the types that implement it.
 */
package com.tortavo.marker;

public interface Marker {
}
