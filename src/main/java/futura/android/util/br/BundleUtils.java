package futura.android.util.br;

import android.os.Bundle;

public class BundleUtils {
    /**
     * Escreve enum dentro do {@code bundle}
     * @param bundle a ser modificado
     * @param key chave a ser usada
     * @param value para ser escrito na chave
     */
    public static <T extends Enum> void putEnum(final Bundle bundle, String key, T value)
    {
        if (value == null) return;
        bundle.putInt(key, value.ordinal());
    }

    /**
     * Lê um enum
     * @param bundle a ser lido
     * @param key chave a ser lida
     * @param type tipo do enum
     * @return valor do enum, nulo se não encontrado.
     */
    public static <T extends Enum> T readEnum(final Bundle bundle, final String key, final Class<T> type)
    {
        if (bundle != null && bundle.containsKey(key))
        {
            return type.getEnumConstants()[bundle.getInt(key)];
        }
        return null;
    }
}
