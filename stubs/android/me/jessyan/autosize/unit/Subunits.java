// Replacement for the AndroidAutoSize library (me.jessyan.autosize), written from the app's call sites.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
