/*
 * Builds a new Gson-backed Retrofit instance for the given base URL on each call.
 */
package melbeTec.controleterminal

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class NetworkUtils {

    companion object {
        /**
         * A base URL that has path segments must end in '/', or baseUrl throws.
         */
        fun getRetrofitInstance(path: String): Retrofit {
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(path)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit
        }
    }
}
