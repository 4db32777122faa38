// Stand-in for the Play in-app update helper's update mode (short name kept as the code calls it).
package eu.dkaratzas.android.inapp.update;

public enum a_2 {
    IMMEDIATE, FLEXIBLE
}
