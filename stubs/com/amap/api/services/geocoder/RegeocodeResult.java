// Stand-in for the map service's RegeocodeResult (the listeners name it; nothing asks for one).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
