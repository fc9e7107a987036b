// Stand-in for the EasyGuide library (com.yuyh.library), which no reachable registry serves: the
// shapes of the holes a guide cuts around highlighted views.
package com.yuyh.library.support;

public class HShape {
    public static final int CIRCLE = 0;
    public static final int RECTANGLE = 1;
}
