// Stand-in for the aggregator SDK (com.ly.sdk, not served): dip2px comes from the project's own floatview DimensionUtil.
package com.ly.sdk.utils;

public class DimensionUtil extends com.torrevan.logic.floatview.DimensionUtil {
}
