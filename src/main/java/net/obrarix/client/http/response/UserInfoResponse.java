/*
 * Response that carries account data under the data key: ad and locked flags, a slot count, a
 * numeric user id, a country and three lists. Gson fills the fields from JSON, and the setters let
 * callers change the parsed values afterwards. The purchases, offers and products lists are typed
 * as Object, so Gson turns their elements into generic maps, lists, strings, numbers or booleans
 * rather than model classes.
 */
package net.obrarix.client.http.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoResponse extends BaseResponse {
    @SerializedName("data")
    public UserData data;


    public class UserData {
        /**
         * Primitive fields fall back to Java defaults when their keys are missing: ads and locked
         * read false, slots reads 0 and userId reads 0.
         */
        @SerializedName("ads")
        boolean ads;
        @SerializedName("locked")
        boolean locked;
        @SerializedName("slots")
        int slots;
        /**
         * Read as a long, so ids beyond the int range still fit.
         */
        @SerializedName("user_id")
        long userId;
        @SerializedName("user_country")
        String country;
        /**
         * Stays null when the key is missing. The getters return the stored list itself, not a
         * copy.
         */
        @SerializedName("purchases")
        List<Object> purchases;
        @SerializedName("offers")
        List<Object> offers;
        @SerializedName("products")
        List<Object> products;

        public String getCountry() {
            return country;
        }

        public List<Object> getOffers() {
            return offers;
        }

        public List<Object> getProducts() {
            return products;
        }

        public List<Object> getPurchases() {
            return purchases;
        }

        public int getSlots() {
            return slots;
        }

        public long getUserId() {
            return userId;
        }

        public boolean isAds() {
            return ads;
        }

        public boolean isLocked() {
            return locked;
        }

        public void setAds(boolean ads) {
            this.ads = ads;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        public void setOffers(List<Object> offers) {
            this.offers = offers;
        }

        public void setProducts(List<Object> products) {
            this.products = products;
        }

        public void setPurchases(List<Object> purchases) {
            this.purchases = purchases;
        }

        public void setSlots(int slots) {
            this.slots = slots;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
