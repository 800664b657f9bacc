/*
 * Declares an empty serializable type with no fields or behaviour.
 */
package com.sdk.poibase.model.poi;

import java.io.Serializable;

public class SpecialPoiGuidance implements Serializable {
}
