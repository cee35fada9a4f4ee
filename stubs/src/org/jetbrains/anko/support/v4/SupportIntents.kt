// Stand-in for Anko's Fragment startActivity (org.jetbrains.anko.support.v4) written for this app.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import org.jetbrains.anko.ankoIntent

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(ankoIntent(requireContext(), T::class.java, params))
