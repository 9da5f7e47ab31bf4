/*
 * A mapper that ignores the UserInfoResponse and always yields true, turning a completed product
 * fetch into a success flag.
 */
package app.auth2

import io.reactivex.functions.Function
import net.obrarix.client.http.response.UserInfoResponse

internal object TrueMapper : Function<UserInfoResponse, Boolean> {
    override fun apply(userInfoResponse: UserInfoResponse): Boolean {
        return true
    }
}
