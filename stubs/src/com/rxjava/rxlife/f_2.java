// Stand-in for RxLife (com.rxjava.rxlife, obfuscated name `f_2`) written for this app: binds a request to a LifecycleOwner.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class f_2 {
    private final LifecycleOwner owner;

    private f_2(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Binds to owner: nothing is delivered once it is destroyed. */
    public static f_2 c(LifecycleOwner owner) {
        return new f_2(owner);
    }

    public boolean isDisposed() {
        return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
