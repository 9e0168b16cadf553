// Stand-in for the map service's WalkRouteResult (the route listener names it; nothing asks for one).
package com.amap.api.services.route;

public class WalkRouteResult {
}
