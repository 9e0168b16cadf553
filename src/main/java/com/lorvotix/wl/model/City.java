/*
 * Moves seven strings (three names, a region id and three codes) through a Parcel field by field.
 * Parcel values carry no keys, so the writer and the reader must keep one shared order. The public
 * no-argument constructor and setters let code fill an instance before it is sent.
 */
package com.lorvotix.wl.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked place: names and region codes of province, city and district. Parcelable: a city pick
 * comes back as the "city" result extra.
 */
public class City implements Parcelable {
    private String province;
    private String city;
    private String district;
    private String regionId;
    private String provinceCode;
    private String cityCode;
    private String districtCode;

    public City() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: province, city, district, regionId, then
     * the three codes. Adding a field on one side only would shift every later value into the
     * wrong field.
     */
    protected City(Parcel in) {
        province = in.readString();
        city = in.readString();
        district = in.readString();
        regionId = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        districtCode = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. newArray lets it
     * build typed City arrays.
     */
    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(regionId);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(districtCode);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
