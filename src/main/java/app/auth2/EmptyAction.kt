/*
 * A no-op completion callback, used where a subscription must supply one but nothing should
 * happen.
 */
package app.auth2

import io.reactivex.functions.Action

internal object EmptyAction : Action {
    override fun run() {
        //do nothing
    }
}
