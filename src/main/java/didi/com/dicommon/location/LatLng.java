package didi.com.dicommon.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable latitude/longitude pair with an altitude and a private type field. The only
 * constructor reads a Parcel, so instances come from CREATOR.
 */
public final class LatLng implements Parcelable {
  private int type;
  public double latitude;
  public double longitude;
  public double altitude = 0D;
  
  /**
   * Only latitude and longitude are hashed, which matches equals; type and altitude are ignored.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(latitude);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(longitude);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LatLng)) {
      return false;
    }
    LatLng other = (LatLng) obj;
    // Comparing bit patterns makes NaN equal NaN and keeps 0.0 and -0.0 distinct, in line with
    // hashCode.
    if (Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude)) {
      return false;
    }
    if (Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude)) {
      return false;
    }
    return true;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("lat/lng: (");
    sb.append(latitude);
    sb.append(",");
    sb.append(longitude);
    sb.append(")");
    return sb.toString();
  }
  
  @Override
  public int describeContents() {
    // 0 because no file descriptors are written.
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order type, latitude, longitude, altitude must match the read order in the Parcel
    // constructor.
    dest.writeInt(type);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeDouble(altitude);
  }
  
  public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
    @Override
    public LatLng createFromParcel(Parcel parcel) {
      return new LatLng(parcel);
    }

    @Override
    public LatLng[] newArray(int techs) {
      return new LatLng[techs];
    }
  };
  
  private LatLng(Parcel parcel) {
    type = parcel.readInt();
    latitude = parcel.readDouble();
    longitude = parcel.readDouble();
    altitude = parcel.readDouble();
  }
}
