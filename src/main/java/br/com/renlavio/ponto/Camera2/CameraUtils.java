package br.com.renlavio.ponto.Camera2;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

@SuppressWarnings({"BooleanMethodIsAlwaysInverted", "CanBeFinal"})
public class CameraUtils
{

    /**
     * Salva um Bitmap no caminho destino
     */
    public static void saveBitmap(Bitmap pImage, String pFile) throws Exception
    {
        File f = new File(pFile);
        FileOutputStream fos = new FileOutputStream(f);
        try
        {
            pImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        }
        finally
        {
            fos.close();
        }
    }

    /**
     * Retorna o caminho de uma uri
     */
    public static String getUriRealPath(Context pContext, Uri pUri)
    {
        String ret = "";
        if (isAboveKitKat())
        {
            // Android OS above sdk ver 19 "SDK_INT >= 19" se dá ao kitkat
            ret = getUriRealPathAboveKitkat(pContext, pUri);
        }
        else // android os below sdk ver 19 "SDK_INT < 19"
        {
            ret = getImageRealPath(pContext.getContentResolver(), pUri, null);
        }

        return ret;
    }

    /**
     * Retorna o Caminho Real para as uris acima do KitKat
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String getUriRealPathAboveKitkat(Context pContext, Uri pUri)
    {
        String ret = "";

        if (pContext != null && pUri != null)
        {
            if (isContentUri(pUri) && !isDocumentUri(pContext, pUri))
            {
                if (isGooglePhotoDoc(pUri.getAuthority()))
                {
                    ret = pUri.getLastPathSegment();
                }
                else
                {
                    ret = getImageRealPath(pContext.getContentResolver(), pUri, null);
                }
            }
            else if (isFileUri(pUri))
            {
                ret = pUri.getPath();
            }
            else if (isDocumentUri(pContext, pUri))
            {
                // Get uri related document id.
                String documentId = DocumentsContract.getDocumentId(pUri);

                // Get uri authority.
                String uriAuthority = pUri.getAuthority();

                if (isMediaDoc(uriAuthority))
                {
                    String idArr[] = documentId.split(":");
                    if (idArr.length == 2)
                    {
                        // First item is document type.
                        String docType = idArr[0];

                        // Second item is document real id.
                        String realDocId = idArr[1];

                        // Get content uri by document type.
                        Uri mediaContentUri;
                        if ("image".equals(docType))
                        {
                            mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }
                        else if ("video".equals(docType))
                        {
                            mediaContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        }
                        else if ("audio".equals(docType))
                        {
                            mediaContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        }
                        else
                        {
                            mediaContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        }

                        // Get where clause with real document id.
                        String whereClause = MediaStore.Images.Media._ID + " = " + realDocId;
                        ret = getImageRealPath(pContext.getContentResolver(), mediaContentUri, whereClause);
                    }
                }
                else if (isDownloadDoc(uriAuthority))
                {
                    // Build download uri.
                    Uri downloadUri = Uri.parse("content://downloads/public_downloads");

                    // Append download document id at uri end.
                    Uri downloadUriAppendId = ContentUris.withAppendedId(downloadUri, Long.valueOf(documentId));
                    ret = getImageRealPath(pContext.getContentResolver(), downloadUriAppendId, null);

                }
                else if (isExternalStoreDoc(uriAuthority))
                {
                    String idArr[] = documentId.split(":");
                    if (idArr.length == 2)
                    {
                        // First item is document type.
                        String type = idArr[0];

                        // Second item is document real id.
                        String realDocId = idArr[1];

                        if ("primary".equalsIgnoreCase(type))
                        {
                            ret = Environment.getExternalStorageDirectory() + "/" + realDocId;
                        }

                    }
                }
            }
        }

        return ret;
    }

    /**
     * Checa se a Uri é um documento
     */
    private static boolean isDocumentUri(Context pContext, Uri pUri)
    {
        boolean ret = false;
        if (pContext != null && pUri != null)
        {
            ret = DocumentsContract.isDocumentUri(pContext, pUri);
        }
        return ret;
    }

    /**
     * Checa se a Uri possui um conteudo
     */
    private static boolean isContentUri(Uri pUri)
    {
        boolean ret = false;
        if (pUri != null)
        {
            String uriSchema = pUri.getScheme();
            if ("content".equalsIgnoreCase(uriSchema))
                ret = true;
        }
        return ret;
    }

    /**
     * Checa se a uri possui um arquivo
     */
    private static boolean isFileUri(Uri pUri)
    {
        boolean ret = false;
        if (pUri != null)
        {
            String uriSchema = pUri.getScheme();
            if ("file".equalsIgnoreCase(uriSchema))
                ret = true;
        }
        return ret;
    }

    /**
     * Checa se a uri vem de algum lugar da SD
     */
    private static boolean isExternalStoreDoc(String uriAuthority)
    {
        boolean ret = false;

        if ("com.android.externalstorage.documents".equals(uriAuthority))
            ret = true;

        return ret;
    }

    /**
     * Checa se a uri vem de algum lugar de downloads
     */
    private static boolean isDownloadDoc(String uriAuthority)
    {
        boolean ret = false;

        if ("com.android.providers.downloads.documents".equals(uriAuthority))
            ret = true;

        return ret;
    }

    /**
     * Checa se a uri vem de MediaDoc
     */
    private static boolean isMediaDoc(String uriAuthority)
    {
        boolean ret = false;

        if ("com.android.providers.media.documents".equals(uriAuthority))
            ret = true;

        return ret;
    }

    /**
     * Checa se a uri vem de alguma foto
     */
    private static boolean isGooglePhotoDoc(String uriAuthority)
    {
        boolean ret = false;

        if ("com.google.android.apps.photos.content".equals(uriAuthority))
            ret = true;

        return ret;
    }

    /**
     * Retorna o caminho real do arquivo apontado pela uri; o parametro pWhereClause pode ser null.
     */
    private static String getImageRealPath(ContentResolver pContentResolver, Uri pUri, String pWhereClause)
    {
        String ret = "";

        // Query the uri with condition.
        Cursor cursor = pContentResolver.query(pUri, null, pWhereClause, null, null);

        if (cursor != null)
        {
            boolean moveToFirst = cursor.moveToFirst();
            if (moveToFirst)
            {

                // Get columns name by uri type.
                String columnName = MediaStore.Images.Media.DATA;

                if (pUri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                {
                    columnName = MediaStore.Images.Media.DATA;
                }
                else if (pUri == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                {
                    columnName = MediaStore.Audio.Media.DATA;
                }
                else if (pUri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
                {
                    columnName = MediaStore.Video.Media.DATA;
                }

                // Get column index.
                int imageColumnIndex = cursor.getColumnIndex(columnName);

                // Get column value which is the uri related file local path.
                if (imageColumnIndex != -1)
                    ret = cursor.getString(imageColumnIndex);
            }
            cursor.close();
        }

        return ret;
    }

    /**
     * Checa se a versão do android é acima do KitKat
     */
    private static boolean isAboveKitKat()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
