/*
 * Implements g.a.a.a.n.Configuration for MainApplication and returns null from a() on every call.
 */
package ru.pribedex.andrey;

/**
 * Configures the billing library for the application; the app ships no store key.
 */
class ProxyInitializer implements g.a.a.a.n.Configuration {
    final MainApplication application;

    ProxyInitializer(MainApplication application) {
        this.application = application;
    }

    @Override
    public String a() {
        return null;
    }
}
