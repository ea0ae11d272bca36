// Stand-in for the Mintegral SDK (not available here): SDK-wide debug switch (no effect here).
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean DEBUG = false;
}
