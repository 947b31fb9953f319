// Stand-in for the AdMob SDK, which no package registry serves: only the members the app calls. Loads touch no network.
package com.google.ads;

public interface Ad {
}
