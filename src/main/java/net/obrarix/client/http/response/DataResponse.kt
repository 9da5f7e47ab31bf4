/*
 * Gson-mapped response body that carries subscription data under the "data" key.
 */
package net.obrarix.client.http.response

import com.google.gson.annotations.SerializedName
import net.obrarix.db.GoogleSubscriptionData

class DataResponse : BaseResponse() {
    @SerializedName("data")
    var data: GoogleSubscriptionData? = null
}
