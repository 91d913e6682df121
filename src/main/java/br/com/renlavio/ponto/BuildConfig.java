package br.com.renlavio.ponto;

/**
 * Written by hand: the Maven build has no Android Gradle plugin to generate it.
 * This is a development build: the "dev" flavour (Firebase.init skips analytics) and a version whose
 * year part is 2099, which MainActivity reads as a development build (no crash reporting).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "br.com.renlavio.ponto";
    public static final String FLAVOR = "dev";
    public static final String VERSION_NAME = "2099.01.01";

    private BuildConfig() {
    }
}
