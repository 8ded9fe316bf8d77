package com.lemon.sweetcandy.cooperate;

import java.util.Comparator;

/**
 * Orders Long values largest first.
 */
final class SweetCandyCoopMgr$1
  implements Comparator
{
  public final int compare(Object paramObject1, Object paramObject2)
  {
    return compareDescending((Long)paramObject1, (Long)paramObject2);
  }

  public final int compareDescending(Long paramLong1, Long paramLong2)
  {
    // For 3 and 5 this is positive, so 3 sorts after 5.
    return Long.compare(paramLong2.longValue(), paramLong1.longValue());
  }
}
