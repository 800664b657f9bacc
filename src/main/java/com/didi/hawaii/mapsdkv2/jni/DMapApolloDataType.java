/*
 * SWIG-style type-safe enum with three constants for int, bool and string data. Each constant has
 * a name and an int code, and swigToEnum maps a code back to its constant.
 */
package com.didi.hawaii.mapsdkv2.jni;

public final class DMapApolloDataType {
  /**
   * The one-argument constructor takes swigNext and increments it, so these constants get codes 0,
   * 1 and 2 in declaration order.
   */
  public final static DMapApolloDataType DMapApolloDataTypeInt = new DMapApolloDataType("DMapApolloDataTypeInt");
  public final static DMapApolloDataType DMapApolloDataTypeBool = new DMapApolloDataType("DMapApolloDataTypeBool");
  public final static DMapApolloDataType DMapApolloDataTypeString = new DMapApolloDataType("DMapApolloDataTypeString");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static DMapApolloDataType swigToEnum(int swigValue) {
    // Fast path: a code that equals its array index is returned directly, so 1 gives
    // DMapApolloDataTypeBool. Any other code falls back to a linear search, and an unknown code
    // such as 3 throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + DMapApolloDataType.class + " with value " + swigValue);
  }

  private DMapApolloDataType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private DMapApolloDataType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private DMapApolloDataType(String swigName, DMapApolloDataType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static DMapApolloDataType[] swigValues = { DMapApolloDataTypeInt, DMapApolloDataTypeBool, DMapApolloDataTypeString };
  /**
   * This initializer runs after the constants are built, so they counted up from the field's
   * default of 0. It then sets swigNext back to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
