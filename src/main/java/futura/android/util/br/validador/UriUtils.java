/*
 * Turns a Uri into a path that can be read as a file. A file-scheme Uri returns its own path. Any
 * other Uri is streamed through the ContentResolver into the cache directory, under a name taken
 * first from the provider's display name, then from the last path segment, then "arquivo".
 * FileOutputStream truncates, so a cached file with the same name is overwritten.
 */
package futura.android.util.br.validador;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Caminho de arquivo para uma Uri escolhida pelo usuário. Uri "file" dá o próprio caminho; uma
 * Uri de conteúdo é copiada para a pasta de cache do aplicativo, com o nome que o provedor informa,
 * e o caminho devolvido é o da cópia.
 */
public class UriUtils {

    private UriUtils() {
    }

    /**
     * Throws a plain Exception when the Uri is null or its stream can't be opened; I/O errors from
     * the copy propagate unchanged.
     */
    public static String getPathFromUri(Context context, Uri uri) throws Exception {
        if (uri == null) {
            throw new Exception("Arquivo não informado");
        }
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        // The name is resolved with a separate query before the stream is opened.
        File destino = new File(context.getCacheDir(), getNomeArquivo(context, uri));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new Exception("Não foi possível abrir o arquivo: " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(destino);
            try {
                byte[] buffer = new byte[8192];
                int lidos;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((lidos = in.read(buffer)) > 0) {
                    out.write(buffer, 0, lidos);
                }
            } finally {
                // The nested finally blocks close the output and then the input, even when the
                // copy throws.
                out.close();
            }
        } finally {
            in.close();
        }
        return destino.getAbsolutePath();
    }

    private static String getNomeArquivo(Context context, Uri uri) {
        String nome = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    nome = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // A blank display name counts as missing, the same as null.
        if (nome == null || nome.trim().isEmpty()) {
            nome = uri.getLastPathSegment();
        }
        if (nome == null || nome.trim().isEmpty()) {
            nome = "arquivo";
        }
        // Keeps only the last name component, e.g. "a/b/c.pdf" becomes "c.pdf", so the copy lands
        // directly in the cache directory.
        return new File(nome).getName();
    }
}
