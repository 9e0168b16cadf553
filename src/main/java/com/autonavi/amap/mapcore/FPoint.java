/*
 * Mutable float point that can be reused through a shared synchronized pool. obtain takes a pooled
 * instance or allocates a new one, and resets its coordinates either way; recycle hands the point
 * back for a later obtain. Equality compares both coordinates exactly.
 */
package com.autonavi.amap.mapcore;

import android.graphics.PointF;

import com.autonavi.ae.gmap.maploader.Pools;

public class FPoint extends PointF {

  public static FPoint obtain() {
    FPoint object = mPool.acquire();
    if (object == null) {
      object = new FPoint();
    } else {
      // A pooled instance still carries the coordinates it had when it was recycled, so it is
      // zeroed here.
      object.set(0, 0);
    }
    return object;
  }

  public static FPoint obtain(float ax, float ay) {
    FPoint object = mPool.acquire();
    if (object == null) {
      object = new FPoint(ax, ay);
    } else {
      object.set(ax, ay);
    }
    return object;
  }

  /**
   * The caller must stop using the point after this, since a later obtain may hand the same object
   * out with other coordinates.
   */
  public void recycle() {
    mPool.release(this);
  }

  public FPoint() {
  }

  public FPoint(float ax, float ay) {
    this.x = ax;
    this.y = ay;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof FPoint)) {
      return false;
    }
    FPoint o = (FPoint) obj;
    if (o != null) {
      if ((x == o.x) && (y == o.y)) {
        return true;
      }
      return false;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // Only the y coordinate ends up in the hash.
    int hash = Float.floatToIntBits(x) * 37;
    hash = Float.floatToIntBits(y) * 37;
    return hash;
  }

  private static final Pools.SynchronizedPool<FPoint> mPool =
      new Pools.SynchronizedPool<FPoint>(32);
}
