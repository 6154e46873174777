/*
 * Builds a new ErrorNotifier on each call of a(), passing the purchases and changed labels and the
 * application.
 */
package ru.pribedex.andrey;

/**
 * Told by the billing library when the purchases change.
 */
class ProxyListener implements g.a.a.a.n.Listener {
    final MainApplication application;

    ProxyListener(MainApplication application) {
        this.application = application;
    }

    @Override
    public void a() {
        new ErrorNotifier("purchases", "changed", application);
    }
}
