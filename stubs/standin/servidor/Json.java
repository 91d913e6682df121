// Stand-in for the app's REST server (the vendor's DataSnap server, which can't be had here): JSON text <-> plain Java values.
package standin.servidor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/** JSON of the wire format, through Gson: objects as Map, arrays as List, numbers as BigDecimal, plus String, Boolean and null. */
final class Json {

    private static final Gson GSON = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.BIG_DECIMAL)
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    private Json() {
    }

    static Object ler(String texto) {
        return GSON.fromJson(texto, Object.class);
    }

    static String escrever(Object v) {
        return GSON.toJson(v);
    }
}
