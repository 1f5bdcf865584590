// Stand-in for ironSource's mediation SDK, written for this project from its callers; not the
// vendor's code. It serves no real ads.
package com.ironsource.mediationsdk.model;

/** The placement a rewarded video was shown for. */
public class Placement {
}
