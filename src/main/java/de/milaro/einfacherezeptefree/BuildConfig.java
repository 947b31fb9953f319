package de.milaro.einfacherezeptefree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
