// Stand-in for RxLife (com.rxjava.rxlife.RxLife) written for this app: binds a request to a LifecycleOwner.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class RxLife {
    private final LifecycleOwner owner;

    private RxLife(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Binds to owner: nothing is delivered once it is destroyed. */
    public static RxLife toMain(LifecycleOwner owner) {
        return new RxLife(owner);
    }

    public boolean isDisposed() {
        return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
