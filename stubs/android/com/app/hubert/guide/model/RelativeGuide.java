// Replacement for the NewbieGuide library (com.app.hubert.guide), written from the app's call sites.
package com.app.hubert.guide.model;

/** Placement of a guide view beside a highlight; every call site passes null. */
public class RelativeGuide {
}
