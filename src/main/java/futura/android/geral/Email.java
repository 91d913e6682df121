/*
 * Collects a subject, recipient, body and optional attachment path, then opens the device's email
 * app with them through an intent built by EmailIntentBuilder. Null subject or body is skipped,
 * and the recipient is added only if it matches Patterns.EMAIL_ADDRESS. An attachment is first
 * copied into a futura_email folder under the public Documents directory and shared through a
 * FileProvider content URI with read permission. Failures reach the caller as plain Exceptions
 * with Portuguese messages, including when no app can handle the intent.
 */
package futura.android.geral;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Patterns;

import androidx.core.content.FileProvider;

import de.cketti.mailto.EmailIntentBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Email
{
    private String mAssunto;
    private String mDestinatario;
    private String mTexto;
    private String mAnexo;

    public String getAssunto()
    {
        return mAssunto;
    }

    public void setAssunto(String assunto)
    {
        mAssunto = assunto;
    }

    public String getDestinatario()
    {
        return mDestinatario;
    }

    public void setDestinatario(String destinatario)
    {
        mDestinatario = destinatario;
    }

    public String getTexto()
    {
        return mTexto;
    }

    public void setTexto(String texto)
    {
        mTexto = texto;
    }

    public String getAnexo()
    {
        return mAnexo;
    }

    public void setAnexo(String anexo)
    {
        mAnexo = anexo;
    }

    /**
     * All setters must be called before this method, because it reads the fields only at this
     * point.
     */
    public void enviar(Context context) throws Exception
    {
        try
        {
            EmailIntentBuilder builder = EmailIntentBuilder.from(context);

            if (getAssunto() != null)
            {
                builder.subject(getAssunto());
            }

            // A null or malformed recipient is dropped without an error, so the compose screen
            // opens with an empty "to" field.
            if (isEmailDestinatarioValido())
            {
                builder.to(getDestinatario());
            }

            if (getTexto() != null)
            {
                builder.body(getTexto());
            }

            Intent intent = builder.build();
            
            if (getAnexo() != null)
            {
                // The attachment is copied before the activity starts, and the URI points at the
                // copy, not at the original path.
                intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context));
                // Without this flag, the receiving app could not open the content URI from this
                // app's provider.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // Only this exception is translated, and the original is not attached as a cause; I/O
            // errors from the copy propagate unchanged.
            throw new Exception("Nenhum aplicativo foi encontrado para enviar o e-mail.");
        }
    }

    private boolean isEmailDestinatarioValido()
    {
        return (getDestinatario() != null) && Patterns.EMAIL_ADDRESS.matcher(getDestinatario()).matches();
    }

    private Uri getFileUri(Context context) throws Exception
    {
        // FileProvider requires this authority to match a provider declared by the app, and its
        // configured paths must cover the copied file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", copyFileToPublicDirectory());
    }

    private File copyFileToPublicDirectory() throws Exception
    {
        File anexo = new File(getAnexo());
        
        if (!anexo.exists())
        {
            throw new Exception("Anexo não encontrado.");
        }
        
        return copyFile(anexo, createPublicDirectoryFile(anexo));
    }

    private File copyFile(File src, File dst) throws Exception
    {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst))
        {
            // The file is copied in 1024-byte chunks until read signals end of stream.
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
        }

        return dst;
    }

    private File createPublicDirectoryFile(File anexo) throws Exception
    {
        // All attachments share this one folder, keyed only by file name.
        File pasta = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "futura_email");

        if (!pasta.exists()) 
        {
            if (!pasta.mkdirs())
            {
                throw new Exception("Não foi possível criar pasta para anexar o arquivo.");
            }
        }

        File file = new File(pasta, anexo.getName());

        // A file left by an earlier send is replaced. For example, /a/rel.pdf and /b/rel.pdf both
        // map to futura_email/rel.pdf.
        if (file.exists())
        {
            file.delete();
        }
        
        file.createNewFile();

        if (!file.exists())
        {
            throw new Exception("Não foi possível criar arquivo de anexo.");
        }

        return file;
    }
}
