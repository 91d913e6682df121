/*
 * Moves records between the device's local database and the server for replication. Server JSON
 * rows become ContentValues and are written locally, and local rows become JSON for sending.
 * Server operations on orders, cash entries, deliveries and tax notes are wrapped so their results
 * are written back into local tables. Local writes go through ReceberInsertItem and
 * ReceberUpdateItem, which retry a failed statement after CorrecaoDinamica tries a repair based on
 * the last database error, and they share the ErrosGlobais counter to stop endless retries. Server
 * queries are SQL strings built here and sent through the GetRegistros overloads, and several
 * multi-table refreshes delete local rows and reinsert the server copy inside one bd transaction.
 */
package futura.android.replicador.br.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import br.com.syrotix.lib.tipo.TiposComum;

import com.lanronia.javaandroid.DBXException;
import com.lanronia.javaandroid.DSProxy;
import com.lanronia.javaandroid.TJSONArray;
import com.lanronia.javaandroid.TJSONFalse;
import com.lanronia.javaandroid.TJSONNull;
import com.lanronia.javaandroid.TJSONNumber;
import com.lanronia.javaandroid.TJSONObject;
import com.lanronia.javaandroid.TJSONPair;
import com.lanronia.javaandroid.TJSONString;
import com.lanronia.javaandroid.TJSONTrue;
import com.lanronia.javaandroid.TJSONValue;

import futura.android.application.br.ApplicationContext;
import futura.android.application.br.ExceptionRes;
import futura.android.application.br.MobileApp;
import futura.android.basedados.br.BaseDados;
import futura.android.br.R;
import futura.android.geral.Tipos;
import futura.android.replicador.br.controle.ReplicadorStatus;
import futura.android.util.br.Formatadores;
import futura.android.util.br.FuncoesUteis;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class ReplicadorBaseCmd extends ReplicadorBase {
    /**
     * Pause in milliseconds between status polls in the two nota fiscal loops. With the 60000 ms
     * limit below this allows roughly 120 polls before giving up, and fewer when each server call
     * is slow.
     */
    private static final int GERAR_NOTA_SLEEP = 500;
    /**
     * Wall-clock limit in milliseconds for the polling loops in ExecuteCancelarPedido,
     * ExecuteGerarNotaFiscal and ExecuteGerarNotaFiscalXML. The loops compare it against their
     * start time and do not count attempts.
     */
    private static final int GERAR_NOTA_TIMEOUT = 60000;
    /**
     * Fixed pt-BR locale, used only to format the dd/MM/yyyy period dates sent to the server, so
     * that text does not depend on the device locale.
     */
    private static final Locale LOCALE = new Locale("pt", "BR");
    /**
     * Retry counter shared by ReceberInsertItem and ReceberUpdateItem. Each call saves it on entry
     * and puts it back in finally, so a nested call starts from its caller's count and cannot
     * leave it raised. Example: an outer insert at 5 failures that triggers a nested update leaves
     * the nested call 15 more corrections before the limit of 20 is passed.
     */
    private int ErrosGlobais = 0;
    /**
     * Set once in the constructor. When true, setFoto writes photos under the app's external files
     * directory; otherwise they go under its internal files directory.
     */
    public Boolean ExternalStorange = false;
    /**
     * Column names of each local table, keyed by lower-case table name and filled lazily by
     * JSonToContentValue from bd.fieldNames. Entries are never refreshed, so a schema change
     * during the life of this object is not seen.
     */
    protected HashMap<String,ArrayList<String>> ReplicacaoCacheCampos = new HashMap<>();
    /**
     * Same lazy cache for the NOT NULL columns from bd.fieldNamesNotNull, used to drop JSON nulls
     * that those columns would reject.
     */
    protected HashMap<String,ArrayList<String>> ReplicacaoCacheCamposNotNull = new HashMap<>();

    /**
     * Asks FuncoesUteis to create the private external-storage file and then checks that it
     * exists. The result picks the photo directory used by setFoto.
     */
    public ReplicadorBaseCmd(Handler mHandler) {
        super(mHandler);
        FuncoesUteis.createExternalStoragePrivateFile(ApplicationContext.get());
        ExternalStorange = FuncoesUteis.hasExternalStoragePrivateFile(ApplicationContext.get());
    }

    /**
     * Turns one server JSON row into ContentValues for nomeTabela, keeping only pairs whose
     * lower-cased name is a column of the local table. A JSON id becomes _id, and JSON nulls and
     * the string "null" become SQL NULL. Numbers and booleans are copied, and object-valued foto
     * or foto_low pairs are saved as image files whose path is stored instead. Arrays, other
     * objects and unknown columns are left out. Example: {ID: 7, NOME: "x", EXTRA: 1} for a table
     * with columns _id and nome gives _id=7 and nome="x".
     */
    protected ContentValues JSonToContentValue(TJSONObject jsonObject, String nomeTabela)
    {
        ContentValues val = new ContentValues();
        Locale locale = FuncoesUteis.getLocale();

        // Field lists are fetched from the database once per table. The lower-cased name is the
        // key, so Produto and produto share one entry.
        if (!ReplicacaoCacheCampos.containsKey(nomeTabela.toLowerCase(locale))) {
            ReplicacaoCacheCampos.put(nomeTabela.toLowerCase(locale), bd.fieldNames(nomeTabela.toLowerCase(locale)));
        }
        ArrayList<String> campos = ReplicacaoCacheCampos.get(nomeTabela.toLowerCase(locale));

        if (!ReplicacaoCacheCamposNotNull.containsKey(nomeTabela.toLowerCase(locale))) {
            ReplicacaoCacheCamposNotNull.put(nomeTabela.toLowerCase(locale), bd.fieldNamesNotNull(nomeTabela.toLowerCase(locale)));
        }
        ArrayList<String> camposNotNull = ReplicacaoCacheCamposNotNull.get(nomeTabela.toLowerCase(locale));

        // Raw cast of the pair list: every element of values() is taken to be a TJSONPair.
        for (TJSONPair tpJsonPair : (List<TJSONPair>) (List) jsonObject.values()) {
            //Verifica se ele é a chave primario e muda pra _id
            if (tpJsonPair.name.toLowerCase(locale).equals("id")) {
                // This renames the pair on the caller's JSON object itself, so after this call the
                // same object reports _id instead of ID.
                tpJsonPair.name = "_id";
            }

            //se existe a coluna no banco de dados e não é nulo
            if (campos.contains(tpJsonPair.name.toLowerCase(locale)) && !(camposNotNull.contains(tpJsonPair.name.toLowerCase(locale)) && tpJsonPair.value.getClass() == TJSONNull.class)) {
                // A JSON null reaches here only for nullable columns. On a NOT NULL column the
                // pair is skipped by the test above, which leaves the column out of the values
                // altogether.
                if (tpJsonPair.value.getClass() == TJSONNull.class){
                    val.putNull(tpJsonPair.name.toLowerCase(locale));
                }else if(tpJsonPair.value.getClass() == TJSONString.class) {

                    // The literal text null is treated like a JSON null. The NOT NULL guard above
                    // tests only for TJSONNull, so this case reaches putNull for NOT NULL columns
                    // as well.
                    if (((TJSONString) tpJsonPair.value).getValue().equals("null")) {
                        val.putNull(tpJsonPair.name.toLowerCase(locale));
                    } else {
                        val.put(tpJsonPair.name.toLowerCase(locale), (((TJSONString) tpJsonPair.value).getValue()));
                    }

                } else if (tpJsonPair.value.getClass() == TJSONNumber.class) {
                    // The value is stored as the Number the JSON type holds, so integer or
                    // floating storage follows from that value.
                    val.put(tpJsonPair.name.toLowerCase(locale), (((TJSONNumber) tpJsonPair.value).getValue()));
                } else if (tpJsonPair.value.getClass() == TJSONTrue.class){
                    val.put(tpJsonPair.name.toLowerCase(locale), true);
                } else if(tpJsonPair.value.getClass() == TJSONFalse.class) {
                    val.put(tpJsonPair.name.toLowerCase(locale), false);
                } else if(tpJsonPair.value.getClass() == TJSONObject.class
                        && tpJsonPair.name.equalsIgnoreCase("foto")) {
                    // Both photo columns go through setFoto. It puts the saved file path under the
                    // pair's name, or leaves the column out when the image cannot be stored.
                    this.setFoto(tpJsonPair, val, locale, nomeTabela);
                } else if(tpJsonPair.value.getClass() == TJSONObject.class
                        && tpJsonPair.name.equalsIgnoreCase("foto_low")) {
                    this.setFoto(tpJsonPair, val, locale, nomeTabela);
                }
            }
        }
        return val;
    }

    /**
     * Decodes a Base64 image object with the keys id, tamanho, bytes and either foto_extensao or
     * foto_low_extensao, then writes it as a PNG file and puts the file's full path into val under
     * the pair's lower-cased name. Any failure is reported through SetErro with status ERRO and
     * logged, but not thrown. The row is still written, just without this column.
     */
    private void setFoto(TJSONPair tpJsonPair, ContentValues val, Locale locale, String nomeTabela) {
        Context context = ApplicationContext.get();

        String fotoEndereco = null;

        try {
            TJSONObject tjsonObtFoto = (TJSONObject) tpJsonPair.value;

            // The extension key follows the pair: foto reads foto_extensao and foto_low reads
            // foto_low_extensao.
            String extensao = tjsonObtFoto.getString( (tpJsonPair.name.equalsIgnoreCase("foto") ? "foto_extensao" : "foto_low_extensao") );
            // The file name base is the table name in lower case, an underscore and the photo
            // object's own id. Lower-casing here uses the default locale, not the locale argument.
            String nomeSemExtensao = (nomeTabela.toLowerCase() + "_" + tjsonObtFoto.getString("id"));
            // tamanho is the byte count handed to the bitmap decoder below. It comes from the
            // JSON, not from the length of the decoded array.
            Integer tamanho = tjsonObtFoto.getInt("tamanho");
            // The Base64 text is turned into bytes with the named charset before decoding. An
            // empty result leaves fotoEndereco null, so nothing is put.
            byte[] dados = Base64.decode(tjsonObtFoto.getString("bytes").getBytes("CP-1252"), Base64.DEFAULT);

            if (dados.length != 0) {
                // Only PNG, JPG and JPEG are accepted, in any letter case. Anything else raises
                // the incompatible-format message, which ends in the catch below.
                if (extensao.equalsIgnoreCase("PNG") || extensao.equalsIgnoreCase("JPG") || extensao.equalsIgnoreCase("JPEG")) {
                    // Decodes the first tamanho bytes. decodeByteArray returns null for data it
                    // cannot read, and that null becomes an exception just below.
                    Bitmap bit = BitmapFactory.decodeByteArray(dados, 0, tamanho);

                    if (bit == null){
                        throw new Exception( context.getString(R.string.erro_converter_imagem) );
                    }

                    FileOutputStream fos;

                    File file;
                    String fotoDir;

                    // The low-resolution copy gets a _low suffix so both images of one record can
                    // exist side by side. Example: table Produto, photo id 42 and pair foto_low
                    // give produto_42_low.png.
                    String sufixo = ( tpJsonPair.name.equalsIgnoreCase("foto_low") ? "_low" : "" );

                    // The path string is built separately from the File object; both name the same
                    // file in the chosen directory.
                    if (ExternalStorange) {
                        String filin = nomeSemExtensao + sufixo + ".png";
                        file = new File(ApplicationContext.get().getExternalFilesDir(null), filin);
                        fotoDir = ApplicationContext.get().getExternalFilesDir(null).getPath() + "/" + (nomeSemExtensao + sufixo + ".png");
                    } else {
                        String filin = nomeSemExtensao + sufixo + ".png";
                        file = new File(ApplicationContext.get().getFilesDir(), filin);
                        fotoDir = ApplicationContext.get().getFilesDir() + "/" + (nomeSemExtensao + sufixo + ".png");
                    }

                    // An existing file with the same name is overwritten, so a record received
                    // again from the server replaces its previous image.
                    fos = new FileOutputStream(file);

                    // Whatever the source extension, the file is always encoded as PNG. Only the
                    // quality value passed to compress differs between foto and foto_low.
                    if (tpJsonPair.name.equalsIgnoreCase("foto")) {
                        bit.compress(Bitmap.CompressFormat.PNG, 50, fos);
                    } else {
                        bit.compress(Bitmap.CompressFormat.PNG, 0, fos);
                    }

                    fos.flush();
                    fos.close();

                    // The path is recorded only after the file has been written and closed, so a
                    // failure anywhere above leaves the column out.
                    fotoEndereco = fotoDir;
                }else{
                    throw new Exception( context.getString(R.string.erro_imagem_padrao_incompativel) );
                }
            }
        }catch(Exception e){
            // The message joins the import-failed text, the error label and the exception message.
            // coalesce is applied to the message because getMessage may return null.
            String msg = String.format("%s %s: %s", context.getString(R.string.impossivel_importar_imagem), context.getString(R.string.Erro), FuncoesUteis.coalesce(e.getMessage()));
            SetErro(0, msg, ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            Log.e("[ReplicadorEnvioBase]", "[JSonToContentValue][FOTO]", e);
        }

        // Without a path the column is absent from val, so an update keeps whatever path the row
        // already had.
        if (fotoEndereco != null) {
            val.put(tpJsonPair.name.toLowerCase(locale), fotoEndereco);
        }
    }

    /**
     * Reads one local row by campoId and builds a JSON object for sending. Integers, floats and
     * strings become JSON values, SQL NULL becomes a JSON null, blobs are skipped, and _id is
     * renamed id. Strings that parse in the local backslash date or date-time forms are rewritten
     * with slashes. Returns null when the query yields no cursor. It opens its own BaseDados
     * instance, so it needs no instance of this class.
     */
    public static TJSONObject CursorToJSonObject(String nomeTabela, String campoId, String id) throws Exception {
        // The output formats use slashes, while the input formats on the next lines use literal
        // backslash separators. Example: a stored value in the form yyyy\MM\dd HH:mm:ss is sent as
        // dd/MM/yyyy HH:mm:ss.
        SimpleDateFormat sdfd = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss");
        SimpleDateFormat ddfd = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat ddf = new SimpleDateFormat("yyyy\\MM\\dd");

        // The table and key column names are pasted into the SQL text, while the id value is bound
        // as a parameter.
        String sql = "select * from " + nomeTabela + " where " + campoId + " = ?;";
        Cursor crDados = BaseDados.getNewInstance(MobileApp.getInstance().getAppContext(), MobileApp.getInstance().getBaseDadosConstante()).select(sql, new String[]{id});
        if (crDados == null) {
            return null;
        }
        Locale locale = FuncoesUteis.getLocale();
        TJSONObject JSoObjeto = new TJSONObject();
        // Columns are read from the cursor's current row; the cursor is not moved before or during
        // the loop.
        for (int x = 0; x < crDados.getColumnCount(); x++) {
            if (!crDados.isNull(x)) {
                switch (crDados.getType(x)) {
                    case Cursor.FIELD_TYPE_INTEGER: {
                        TJSONNumber intNumber = new TJSONNumber(crDados.getInt(x));

                        TJSONPair tPair;
                        // Renaming _id to id gives the server the column name it uses, which is
                        // the reverse of what JSonToContentValue does on the way in.
                        if (crDados.getColumnName(x).equalsIgnoreCase("_id")) {
                            tPair = new TJSONPair("id", intNumber);
                        } else {
                            tPair = new TJSONPair(crDados.getColumnName(x), intNumber);
                        }

                        JSoObjeto.addPairs(tPair);
                        Log.i("[ReplicadorEnvioBase]","[CursorToJSonObject]" + tPair.name + ":" + tPair.value.toString());

                        break;
                    }
                    case Cursor.FIELD_TYPE_FLOAT: {
                        TJSONNumber intNumber = new TJSONNumber(crDados.getFloat(x));
                        TJSONPair tPair = new TJSONPair(crDados.getColumnName(x), intNumber);
                        JSoObjeto.addPairs(tPair);
                        Log.i("[ReplicadorEnvioBase]","[CursorToJSonObject]" + tPair.name + ":" + tPair.value.toString());
                        break;
                    }
                    case Cursor.FIELD_TYPE_STRING: {


                        Date datahora = null;

                        try {
                            // A parse failure becomes Date(0), which the checks below treat as
                            // 'not in this format'.
                            datahora = sdf.parse(crDados.getString(x).toUpperCase(locale));
                        } catch (Exception e) {
                            datahora = new Date(0);
                        }
                        // The date-time form is tried first. The date-only pattern would also
                        // accept the leading part of a date-time string, because parse does not
                        // need to consume the whole text, and the time would be lost.
                        if (datahora.compareTo(new Date(0)) == 0) {
                            Date data = null;

                            try {
                                data = ddf.parse(crDados.getString(x).toUpperCase(locale));
                            } catch (Exception e) {
                                data = new Date(0);
                            }

                            // Neither pattern matched, so the text is sent unchanged.
                            if (data.compareTo(new Date(0)) == 0) {
                                TJSONString jsonString = new TJSONString(crDados.getString(x));
                                TJSONPair tPair = new TJSONPair(crDados.getColumnName(x), jsonString);
                                JSoObjeto.addPairs(tPair);
                                Log.i("[ReplicadorEnvioBase]","[CursorToJSonObject]" + tPair.name + ":" + tPair.value.toString());
                            } else {
                                TJSONString jsonString = new TJSONString(ddfd.format(data));
                                TJSONPair tPair = new TJSONPair(crDados.getColumnName(x), jsonString);
                                JSoObjeto.addPairs(tPair);
                                Log.i("[ReplicadorEnvioBase]","[CursorToJSonObject]<Date>" + tPair.name + ":" + tPair.value.toString());
                            }
                        } else {

                            TJSONString jsonString = new TJSONString(sdfd.format(datahora));
                            TJSONPair tPair = new TJSONPair(crDados.getColumnName(x), jsonString);
                            JSoObjeto.addPairs(tPair);
                            Log.i("[ReplicadorEnvioBase]","[CursorToJSonObject]<dateTime>" + tPair.name + ":" +tPair.value.toString());
                        }
                        break;
                    }
                    // Blob columns send nothing: the key is absent from the JSON rather than
                    // present with a null.
                    case Cursor.FIELD_TYPE_BLOB: {
                        Log.d("[ReplicadorEnvioBase]","[CursorToJSonObject] Field Blob incompativel com a Replicacao");
                        break;
                    }
                    case Cursor.FIELD_TYPE_NULL: {
                        Log.d("[ReplicadorEnvioBase]","[CursorToJSonObject] Field com valor NULL não enviado pela Replicacao");
                        break;
                    }
                    default: {
                        Log.d("[ReplicadorEnvioBase]","[getJSonObject] Tipo Ainda Incompativel");
                    }
                }
            } else {
                // SQL NULL columns are sent as explicit JSON nulls, so the server sees the column
                // with no value instead of a missing key.
                TJSONNull jnulo = new TJSONNull();
                TJSONPair tPair = new TJSONPair(crDados.getColumnName(x), jnulo);
                JSoObjeto.addPairs(tPair);
            }
        }
        return JSoObjeto;
    }


    /**
     * Asks the server for correction SQL and runs it on the local database when the server reports
     * success. Any exception is reported through SetErro with status ERRO and logged, and nothing
     * is thrown to the caller. The last SetErro argument says whether the exception was a
     * DBXException.
     */
    protected void Correcao() {
        try {
            DSProxy.TfOtr_ServerMethodsUnit.GetCorrecaoReturns getCorrecaoReturn = RestMethods.GetCorrecao();

            // execSQL runs only when returnValue is true, because && stops at a false left side.
            if (getCorrecaoReturn.returnValue && bd.execSQL(getCorrecaoReturn.pCorrecao)) {
                getCorrecaoReturn.returnValue = true;
            }
        } catch (Exception e) {
            String msg = String.format("%s: %s", ApplicationContext.get().getString(R.string.erro_correcao_automatica), FuncoesUteis.coalesce(e.getMessage()));
            SetErro(0, msg, ReplicadorStatus.ReplicadorStatusTipos.ERRO, e instanceof DBXException);
            Log.e("[ReplicadorBaseCmd]", "[Erro na Correção Automatica]:" + FuncoesUteis.coalesce(e.getMessage()), e);
        }
    }

    /**
     * Removes change entries that no longer point at anything. These are inserts and updates whose
     * local record is gone, deletes with a negative key, and deletes whose record the server no
     * longer has. A server error during the delete check is logged and that entry is kept. A
     * non-numeric pk_value makes parseInt throw out of the method.
     */
    protected void VerificandoChangeResiduais() {
        Cursor c = bd.select("select * from change", null);

        // A null cursor means there is nothing to check. The do-while below reads the current row
        // before its first moveToNext, so the cursor is used in the position select returns it.
        if (c == null){
            return;
        }

        do {
            if (c.getString(c.getColumnIndex("type_operation")).equalsIgnoreCase("I")){
                if (!bd.isExists(c.getString(c.getColumnIndex("table_name")),Integer.parseInt(c.getString(c.getColumnIndex("pk_value"))))){
                    bd.delete("change","_id = ?",new String[]{c.getString(c.getColumnIndex("_id"))});
                }
            }
            if (c.getString(c.getColumnIndex("type_operation")).equalsIgnoreCase("U")) {
                if (!bd.isExists(c.getString(c.getColumnIndex("table_name")),Integer.parseInt(c.getString(c.getColumnIndex("pk_value"))))){
                    bd.delete("change","_id = ?",new String[]{c.getString(c.getColumnIndex("_id"))});
                }
            }
            if (c.getString(c.getColumnIndex("type_operation")).equalsIgnoreCase("D")){
                // A negative key is dropped at once, but the server check below still runs for the
                // same entry.
                if (Integer.parseInt(c.getString(c.getColumnIndex("pk_value"))) < 0){
                    bd.delete("change","_id = ?",new String[]{c.getString(c.getColumnIndex("_id"))});
                }
                try {
                    // ReceberResgistroExiste queries the server, mapping _id to id. A false result
                    // means the server has no such row, so the pending delete entry is dropped. An
                    // exception there is caught and the entry survives.
                    if (!ReceberResgistroExiste(c.getString(c.getColumnIndex("table_name")), c.getString(c.getColumnIndex("pk_field")), c.getString(c.getColumnIndex("pk_value")))){
                        bd.delete("change","_id = ?",new String[]{c.getString(c.getColumnIndex("_id"))});
                    }
                } catch (Exception e) {
                    Log.e("[ReplicadoEnvio]","[VerificandoChangeResiduais][Erro ao deletar lixo do sistema]",e);
                }
            }
        }while(c.moveToNext());

        c.close();
    }

    /**
     * Inspects bd.getUltimoErro after a failed write of contentValues into nomeTabela and tries
     * one repair. It returns what it did, so ReceberInsertItem and ReceberUpdateItem know whether
     * to switch to an update, retry, or give up. Repairs are tried in this order: duplicate
     * primary key on insert, missing foreign key, then duplicate codigo_barra, referencia,
     * codigo_peso and sys_usuario nome. Each outcome is also reported through SetErro, and any
     * exception during a repair yields ERRO_CORRECAO_AUTOMATICA.
     */
    protected ReplicadorCorrecaoTipo CorrecaoDinamica(String nomeTabela, ContentValues contentValues) {
        Context context = ApplicationContext.get();
        BaseDados.BaseDadosUltimoErro ultimoErro = bd.getUltimoErro();

        try {
            // Only an INSERT that hit an existing primary key counts as already included; the
            // caller then turns the insert into an update.
            if (ultimoErro.Operacao == BaseDados.BaseDadosOperacaoTipo.INSERT &&
                    ultimoErro.Tipo == BaseDados.BaseDadosErroTipo.PRIMARYKEY_JAEXITE) {
                String values = contentValues.toString();

                // The values text is cut to 100 characters for the status message. Example: a
                // 250-character dump becomes its first 100 characters followed by ...
                if (values.length() > 100) {
                    values = values.substring(0, 100);
                }

                SetErro(contentValues.containsKey("_id") ? contentValues.getAsInteger("_id") : 0, "[Correção Automatica] Registro já incluido atualizado: " + values + "...", ReplicadorStatus.ReplicadorStatusTipos.AUTO_CORRECAO);
                Log.d("[ReplicadorBaseCmd]","[Correção Automatica] Registro já incluido :" + contentValues.toString());

                return ReplicadorCorrecaoTipo.REGISTRO_JA_INCLUIDO;
            } else if (ultimoErro.Tipo == BaseDados.BaseDadosErroTipo.FOREIGNKEY_NAOEXITE && ultimoErro.ForeignKeyErro != null) {

                // The missing parent is looked up on the server by the parent table's key column
                // and the value the failed row holds in FieldKey. ReceberGetItem throws when the
                // server has no such row, and that ends in the catch below.
                TJSONObject CorrecaoContent = ReceberGetItem(ultimoErro.ForeignKeyErro.ForeignTable, ultimoErro.ForeignKeyErro.ForeignKey, contentValues.getAsString(ultimoErro.ForeignKeyErro.FieldKey));

                // The parent insert goes back through ReceberInsertItem, so it may trigger further
                // corrections itself. It inherits the current ErrosGlobais count, which keeps the
                // whole chain within the limit of 20.
                ReceberInsertItem(ultimoErro.ForeignKeyErro.ForeignTable, CorrecaoContent, ultimoErro.ForeignKeyErro.ForeignKey, contentValues.getAsString(ultimoErro.ForeignKeyErro.FieldKey));

                SetErro(contentValues.containsKey("_id") ? contentValues.getAsInteger("_id") : 0, String.format("[%s] %s: %s - %s", context.getString(R.string.correcao_automatica), context.getString(R.string.chave_estrangeira_arrumada), ultimoErro.ForeignKeyErro.ForeignTable, ultimoErro.ForeignKeyErro.ForeignKey), ReplicadorStatus.ReplicadorStatusTipos.AUTO_CORRECAO);
                Log.d("[ReplicadorBaseCmd]","[Correção Automatica] Chave Estrangeira arrumada :" + ultimoErro.ForeignKeyErro.ForeignTable + " - " + ultimoErro.ForeignKeyErro.ForeignKey);

                return ReplicadorCorrecaoTipo.CHAVE_ESTRAGEIRA_ARRUMADA;
            } else if (ultimoErro.Tipo == BaseDados.BaseDadosErroTipo.GERAL && (ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("column codigo_barra is not unique") || nomeTabela.equalsIgnoreCase("produto_codigo_barra") && ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("constraint failed"))) {
                // This is the duplicate barcode case, matched either by the column-not-unique text
                // or by a generic constraint failure on produto_codigo_barra. The local row
                // already holding the incoming codigo_barra is found by its value.
                String loockup = bd.getLoockup(contentValues.getAsString("codigo_barra"), "produto_codigo_barra", "codigo_barra", "_id", null);

                // Only a different row counts as a conflict. If no row holds the value, or the row
                // has the same _id, this case falls through to the next checks and may end as
                // SEM_CORRECAO. A missing _id in contentValues makes getAsInteger return null, and
                // the catch takes over.
                if (loockup != null && !contentValues.getAsInteger("_id").toString().equalsIgnoreCase(loockup)) {
                    // The conflicting row is first refreshed from the server copy with the same
                    // id, which replaces its local barcode with the server's.
                    DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = this.GetRegistros("produto_codigo_barra", "_id", loockup);

                    if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null && getRegistrosReturns.pResult.size() > 0L) {
                        try {
                            TJSONObject getItem = (TJSONObject)getRegistrosReturns.pResult.get(0);
                            this.ReceberUpdateItem("produto_codigo_barra", getItem, "_id", loockup);
                        } catch(Exception e){
                             // If the refresh throws, the conflicting local barcode gets r
                             // appended so the retried write no longer collides. Example: incoming
                             // 789 for _id 10 while _id 7 holds 789 turns row 7's barcode into
                             // 789r.
                             ContentValues getItem = new ContentValues();

                             getItem.put("codigo_barra",contentValues.getAsString("codigo_barra")+"r");
                             bd.update("produto_codigo_barra",getItem,"_id = ?",new String[]{loockup});
                        }
                    } else {
                        ContentValues getItem = new ContentValues();

                        getItem.put("codigo_barra",contentValues.getAsString("codigo_barra")+"r");

                        bd.update("produto_codigo_barra",getItem,"_id = ?",new String[]{loockup});
                    }

                    String valor = contentValues.getAsString("codigo_barra");
                    SetErro(contentValues.containsKey("_id") ? contentValues.getAsInteger("_id") : 0, String.format("[%s] %s: %s", context.getString(R.string.correcao_automatica), context.getString(R.string.codigo_barra_duplicado_arrumado), valor), ReplicadorStatus.ReplicadorStatusTipos.AUTO_CORRECAO);
                    Log.d("[ReplicadorBaseCmd]","[Correção Automatica] Codigo de Barra Duplicado Arrumado :" +  valor);

                    // The caller retries the original write after this result.
                    return ReplicadorCorrecaoTipo.CORRECAO_INDICE_UNICO;
                }

            }

            // referencia is checked in a separate if, not an else-if. A produto constraint failure
            // whose referencia lookup finds no conflict therefore goes on to the codigo_peso check
            // below.
            if (ultimoErro.Tipo == BaseDados.BaseDadosErroTipo.GERAL && (ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("column referencia is not unique") || nomeTabela.equalsIgnoreCase("produto") && ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("constraint failed")) ){
                String loockup = bd.getLoockup(contentValues.getAsString("referencia"), "produto", "referencia", "_id", null);

                if (loockup != null && !contentValues.getAsInteger("_id").toString().equalsIgnoreCase(loockup)) {
                    DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = this.GetRegistros("produto", "_id", loockup);

                    if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null && getRegistrosReturns.pResult.size() > 0L) {
                        try {
                            TJSONObject getItem = (TJSONObject)getRegistrosReturns.pResult.get(0);
                            this.ReceberUpdateItem("produto", getItem, "_id", loockup);
                        } catch(Exception e){
                            ContentValues getItem = new ContentValues();

                            // Same fallback as for barcodes: the conflicting referencia gets r
                            // appended.
                            getItem.put("referencia",contentValues.getAsString("referencia")+"r");
                            bd.update("produto",getItem,"_id = ?",new String[]{loockup});
                        }
                    } else {
                        ContentValues getItem = new ContentValues();

                        getItem.put("referencia",contentValues.getAsString("referencia")+"r");

                        bd.update("produto",getItem,"_id = ?",new String[]{loockup});
                    }

                    String valor = contentValues.getAsString("referencia");
                    SetErro(contentValues.containsKey("_id") ? contentValues.getAsInteger("_id") : 0, String.format("[%s] %s: %s", context.getString(R.string.correcao_automatica), context.getString(R.string.referencia_duplicada_arrumada), valor), ReplicadorStatus.ReplicadorStatusTipos.AUTO_CORRECAO);
                    Log.d("[ReplicadorBaseCmd]","[Correção Automatica] Referencia Duplicado Arrumado :" +  valor);

                    return ReplicadorCorrecaoTipo.CORRECAO_INDICE_UNICO;
                }

            }

            if (ultimoErro.Tipo == BaseDados.BaseDadosErroTipo.GERAL && (ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("column codigo_peso is not unique") || nomeTabela.equalsIgnoreCase("produto") && ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("constraint failed")) ){
                String loockup = bd.getLoockup(contentValues.getAsString("codigo_peso"), "produto", "codigo_peso", "_id", null);

                if (loockup != null && !contentValues.getAsInteger("_id").toString().equalsIgnoreCase(loockup)) {
                    DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = this.GetRegistros("produto", "_id", loockup);

                    if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null && getRegistrosReturns.pResult.size() > 0L) {
                        try {
                            TJSONObject getItem = (TJSONObject)getRegistrosReturns.pResult.get(0);
                            this.ReceberUpdateItem("produto", getItem, "_id", loockup);
                        } catch(Exception e){
                            ContentValues getItem = new ContentValues();

                            // codigo_peso is numeric, so the conflicting row gets the incoming
                            // value negated instead of a suffix. Example: incoming 15 turns the
                            // other row's 15 into -15.
                            getItem.put("codigo_peso",(contentValues.getAsInteger("codigo_peso") * -1));
                            bd.update("produto",getItem,"_id = ?",new String[]{loockup});
                        }
                    } else {
                        ContentValues getItem = new ContentValues();

                        getItem.put("codigo_peso",(contentValues.getAsInteger("codigo_peso") * -1));

                        bd.update("produto",getItem,"_id = ?",new String[]{loockup});
                    }

                    String valor = contentValues.getAsInteger("codigo_peso").toString();
                    SetErro(contentValues.containsKey("_id") ? contentValues.getAsInteger("_id") : 0, String.format("[%s] %s: %s", context.getString(R.string.correcao_automatica), context.getString(R.string.codigo_peso_duplicado_arrumado), valor), ReplicadorStatus.ReplicadorStatusTipos.AUTO_CORRECAO);
                    Log.d("[ReplicadorBaseCmd]","[Correção Automatica] Codigo Peso Duplicado Arrumado :" +  valor);

                    return ReplicadorCorrecaoTipo.CORRECAO_INDICE_UNICO;
                }

            }

            // Duplicate user name in sys_usuario is handled like the barcode case, with r appended
            // to the conflicting nome as the fallback.
            if (ultimoErro.Tipo == BaseDados.BaseDadosErroTipo.GERAL && (ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("column nome is not unique") || nomeTabela.equalsIgnoreCase("sys_usuario") && ultimoErro.Menssage.toLowerCase(FuncoesUteis.getLocale()).contains("constraint failed")) ){
                String loockup = bd.getLoockup(contentValues.getAsString("nome"), "sys_usuario", "nome", "_id", null);

                if (loockup != null && !contentValues.getAsInteger("_id").toString().equalsIgnoreCase(loockup)) {
                    DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = this.GetRegistros("sys_usuario", "_id", loockup);

                    if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null && getRegistrosReturns.pResult.size() > 0L) {
                        try {
                            TJSONObject getItem = (TJSONObject)getRegistrosReturns.pResult.get(0);
                            this.ReceberUpdateItem("sys_usuario", getItem, "_id", loockup);
                        } catch(Exception e){
                            ContentValues getItem = new ContentValues();

                            getItem.put("nome",contentValues.getAsString("nome")+"r");

                            bd.update("sys_usuario",getItem,"_id = ?",new String[]{loockup});
                        }
                    } else {
                        ContentValues getItem = new ContentValues();

                        getItem.put("nome",contentValues.getAsString("nome")+"r");

                        bd.update("sys_usuario",getItem,"_id = ?",new String[]{loockup});
                    }

                    String valor = contentValues.getAsString("nome");
                    SetErro(contentValues.containsKey("_id") ? contentValues.getAsInteger("_id") : 0, String.format("[%s] %s: %s", context.getString(R.string.correcao_automatica), context.getString(R.string.usuario_nome_arrumado), valor), ReplicadorStatus.ReplicadorStatusTipos.AUTO_CORRECAO);
                    Log.d("[ReplicadorBaseCmd]","[Correção Automatica] Usuario/Nome Arrumado :" +  valor);

                    return ReplicadorCorrecaoTipo.CORRECAO_INDICE_UNICO;
                }

            }

            // No repair matched. The failure is reported with status ERRO and the full
            // contentValues, and both write loops throw on SEM_CORRECAO.
            SetErro(contentValues.containsKey("_id") ? contentValues.getAsInteger("_id") : 0, String.format("[%s] %s: %s", context.getString(R.string.correcao_automatica), context.getString(R.string.erro_sem_correcao, bd.getUltimoErro().Menssage), contentValues.toString()), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            Log.d("[ReplicadorBaseCmd]","[Correção Automatica] Erro("+bd.getUltimoErro().Menssage+") sem Correção, valores" +  contentValues.toString());

            return ReplicadorCorrecaoTipo.SEM_CORRECAO;
        } catch (Exception e) {
            SetErro(0, String.format("[%s] %s: %s", context.getString(R.string.correcao_automatica), context.getString(R.string.erro_ao_tentar_corrigir), FuncoesUteis.coalesce(e.getMessage())), ReplicadorStatus.ReplicadorStatusTipos.ERRO);
            Log.e("[ReplicadorBaseCmd]","[Correção Automatica] :" +  FuncoesUteis.coalesce(e.getMessage()), e);

            return ReplicadorCorrecaoTipo.ERRO_CORRECAO_AUTOMATICA;
        }
    }

    /**
     * Wraps the query in an object with a single SQL pair for the JSON variant of the registros
     * call.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosJsonReturns getRegistrosJson(String selectQuery) throws DBXException {
        TJSONObject jsonInfos = new TJSONObject();
        jsonInfos.addPairs("SQL", selectQuery);
        return RestMethods.GetRegistrosJson(jsonInfos);
    }

    /**
     * Builds select * with the key value as plain text, renaming _id to id for the server.
     * Example: (produto, _id, 42) sends select * from produto where id = 42. The id is not quoted,
     * so it fits numeric keys.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns GetRegistros(String nomeTabela, String campoId, String id) throws DBXException {
        return GetRegistros("select * from " + nomeTabela + " where " + (campoId.equalsIgnoreCase("_id")?"id":campoId) + " = " + id);
    }

    protected DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns GetRegistros(String selectQuery) throws DBXException {
        return RestMethods.GetRegistros(selectQuery);
    }

    /**
     * Batch form: each query becomes an {SQL: ...} object in one array, sent in a single call. A
     * null or empty list throws DBXException with the no-records message before any server call.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosSQLReturns GetRegistros(ArrayList<String> listaSelects) throws DBXException {
        if (listaSelects == null || listaSelects.size() == 0) {
            throw new DBXException(ApplicationContext.get().getString(R.string.busca_sem_registros));
        }

        TJSONArray sqls = new TJSONArray();

        for (String str : listaSelects) {
            TJSONObject sql = new TJSONObject();
            sql.addPairs("SQL", str);
            sqls.add(sql);
        }

        return RestMethods.GetRegistrosSQL(sqls);
    }

    /**
     * Returns only pResult; returnValue and pErros are not checked here.
     */
    protected TJSONArray ExecuteGetRegistrosSQL(ArrayList<String> listaSelects) throws Exception {
        return GetRegistros(listaSelects).pResult;
    }

    /**
     * Like ExecuteGetRegistrosSQL, this returns pResult without checking returnValue.
     */
    protected TJSONArray ExecuteGetRegistros(String selectQuery) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = GetRegistros(selectQuery);
        return getRegistrosReturns.pResult;
    }

    /**
     * Throws with the server's pErros text when returnValue is false; otherwise returns the whole
     * result object.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GetTrocaDevolucaoReturns ExecuteGetTrocaDevolucao(int nota_id) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetTrocaDevolucaoReturns getTrocaDevlucaoReturns = RestMethods.GetTrocaDevolucao(nota_id);
        if (!getTrocaDevlucaoReturns.returnValue) {
            throw new Exception(getTrocaDevlucaoReturns.pErros);
        }
        return getTrocaDevlucaoReturns;
    }

    /**
     * There are three outcomes: true when the server returns at least one row, an exception when
     * the call itself failed, and false when it succeeded with no rows. Only the key column is
     * selected, and _id is mapped to id.
     */
    protected Boolean ReceberResgistroExiste(String tabela, String chave, String valor) throws Exception {
        chave = (chave.equalsIgnoreCase("_id")?"id":chave);

        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = GetRegistros("select " + chave + " from " + tabela + " where " + chave + " = " + valor);
        if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null && getRegistrosReturns.pResult.size() > 0) {
            return true;
        } else if (!getRegistrosReturns.returnValue){
            throw new Exception(ApplicationContext.get().getString(R.string.Erro) + ": " +getRegistrosReturns.pErros );
        } else {
            return false;
        }
    }

    /**
     * Sends the agenda change to the server and, on success, reloads that agenda row from the
     * server and writes it over the local row, so the device holds the server's version. A failure
     * throws before the local database is touched.
     */
    public DSProxy.TfOtr_ServerMethodsUnit.UpdateAgendaReturns ExecuteUpdateAgenda(int id, String textoAgenda, String textoAgendaEspecial, int situacaoAlteradaAgenda) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.UpdateAgendaReturns updateAgendaReturns =  RestMethods.UpdateAgenda(id, textoAgenda, textoAgendaEspecial, situacaoAlteradaAgenda);
        if (!updateAgendaReturns.returnValue) {
            throw new Exception(ApplicationContext.get().getString(R.string.Erro) + ": " +updateAgendaReturns.pErros);
        }else{
            TJSONObject agenda = ReceberGetItem("agenda", "_id", String.valueOf(id));
            ReceberUpdateItem("agenda",agenda, "_id", String.valueOf(id));
        }
        return updateAgendaReturns;
    }

    /**
     * Single-row fetch: _id becomes id and the first row is returned. Zero rows or a failed call
     * throws a not-found exception naming the table, key and value, so callers never receive null.
     */
    protected TJSONObject ReceberGetItem(String nomeTabela, String campoId, String id) throws Exception {
        campoId = (campoId.equalsIgnoreCase("_id")?"id":campoId);

        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = GetRegistros("select * from " + nomeTabela + " where " + campoId + " = " + id);
        if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null && getRegistrosReturns.pResult.size() > 0) {
            return (TJSONObject) getRegistrosReturns.pResult.getAsJsonObject(0);
        } else {
            throw new Exception(nomeTabela + " " + campoId + ":" + id + ApplicationContext.get().getString(R.string.registro_nao_encontrado));
        }
    }

    /**
     * Same as the keyed form but for a full query. The exception adds the server's pErros text.
     */
    protected TJSONObject ReceberGetItem(String selectQuery) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = GetRegistros(selectQuery);
        if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null && getRegistrosReturns.pResult.size() > 0) {
            return (TJSONObject) getRegistrosReturns.pResult.getAsJsonObject(0);
        } else {
            throw new Exception(ApplicationContext.get().getString(R.string.registro_nao_encontrado) + " " + FuncoesUteis.coalesce(getRegistrosReturns.pErros));
        }
    }

    /**
     * Batch fetch that returns the whole array. Unlike the single-row forms, an empty pResult is
     * returned rather than thrown.
     */
    protected TJSONArray ReceberGetItem(ArrayList<String> listaSelects) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosSQLReturns getRegistrosReturns = GetRegistros(listaSelects);
        if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null) {
            return getRegistrosReturns.pResult;
        } else {
            throw new Exception(ApplicationContext.get().getString(R.string.erro_consulta) + ": " + FuncoesUteis.coalesce(getRegistrosReturns.pErros));
        }
    }

    /**
     * Turns each JSON row into a map from display title to formatted text. titulos and formatTipos
     * are parallel lists: the type at index z formats the field matched by the title at z. A field
     * matches a title when its name appears as a whole word in the title. When several fields
     * match one title, the last one in the row wins, and titles with no match are absent from the
     * map.
     */
    public static ArrayList<HashMap<String, String>> FormataValoresCt(TJSONArray jsonValueArray, ArrayList<String> titulos, ArrayList<FormatTipo> formatTipos) {
        ArrayList<HashMap<String, String>> returno = new ArrayList<>();

        if (jsonValueArray != null) {
            for (int x = 0; x < jsonValueArray.size(); x++) {
                HashMap<String, String> s = new HashMap<>();

                TJSONObject itemX = (TJSONObject) jsonValueArray.getAsJsonObject(x);

                for (int y = 0; y < itemX.values().size(); y++) {
                    for (int z = 0; z < titulos.size(); z++) {
                        // Example: the title sum(p.valor) as total matches both a valor field and
                        // a total field, and the value of whichever comes later in the row is
                        // kept.
                        if (isColunaDoCampo(titulos.get(z), ((TJSONPair) itemX.values().get(y)).name)) {
                            s.put(titulos.get(z), getValorFormatado(((TJSONPair) itemX.values().get(y)).value, formatTipos.get(z)));
                        }
                    }
                }

                returno.add(s);
            }
        }
        return returno;
    }

    /**
     * Same mapping as FormataValoresCt, except that a field matches a title only when the whole
     * names are equal ignoring case. For instance, the title p.nome does not match a field nome.
     */
    public static ArrayList<HashMap<String, String>> FormataValoresEq(TJSONArray jsonValueArray, ArrayList<String> titulos, ArrayList<FormatTipo> formatTipos) {
        ArrayList<HashMap<String, String>> returno = new ArrayList<>();

        if (jsonValueArray != null) {
            for (int x = 0; x < jsonValueArray.size(); x++) {
                HashMap<String, String> s = new HashMap<>();

                TJSONObject itemX = (TJSONObject) jsonValueArray.getAsJsonObject(x);

                for (int y = 0; y < itemX.values().size(); y++) {
                    for (int z = 0; z < titulos.size(); z++) {
                        if (titulos.get(z).toLowerCase().equalsIgnoreCase(((TJSONPair) itemX.values().get(y)).name.toLowerCase())) {
                            s.put(titulos.get(z), getValorFormatado(((TJSONPair) itemX.values().get(y)).value, formatTipos.get(z)));
                        }
                    }
                }

                returno.add(s);
            }
        }
        return returno;
    }

    /** The column is a whole name in the field's expression ("p.nome", "sum(x) as total"), not a part of a longer one. */
    public static boolean isColunaDoCampo(String campo, String coluna) {
        // Pattern.quote makes characters such as dots in the column name literal. Both texts are
        // lower-cased with the default locale before matching.
        return Pattern.compile("\\b" + Pattern.quote(coluna.toLowerCase()) + "\\b").matcher(campo.toLowerCase()).find();
    }

    /**
     * Formats one JSON value by its type. A value whose text reads null in any letter case gives
     * an empty string. STRING values, and any value that fails to cast or parse, come back as the
     * value's own toString text. Dates are read in the backslash forms used locally and handed to
     * Formatadores for display.
     */
    public static String getValorFormatado(TJSONValue jsonValue,FormatTipo formatTipos) {
        String retorno = jsonValue.toString();

        if (retorno.toString().toLowerCase().equals("null")){
            return "";
        }

        try {
            switch (formatTipos) {
                case FLOAT: {
                    // FLOAT goes through the currency formatter, so every float column is shown as
                    // money.
                    float valFloat = ((TJSONNumber)jsonValue).getValue().floatValue();
                    retorno = Formatadores.getInstance().formataMoeda(valFloat);
                    break;
                }
                case INTEGER:{
                    retorno = String.valueOf(((TJSONNumber)jsonValue).getValue().intValue());
                    break;
                }
                case DATE:{
                    // The date input uses backslash separators, the same form CursorToJSonObject
                    // parses. A value in another form throws ParseException, and the raw text is
                    // kept.
                    Date data = new SimpleDateFormat("yyyy\\MM\\dd").parse(jsonValue.toString());
                    retorno = Formatadores.getInstance().formataData(data);
                    break;
                }
                case TIME:{
                    Date hora = new SimpleDateFormat("HH:mm:ss").parse(jsonValue.toString());
                    retorno = Formatadores.getInstance().formataHora(hora);
                    break;
                }
                case DATE_TIME:{
                    Date datahora = new SimpleDateFormat("yyyy\\MM\\dd HH:mm:ss").parse(jsonValue.toString());
                    retorno = Formatadores.getInstance().formataDataHora(datahora);
                    break;
                }
            }
        }catch (Exception e){
            // Errors are only logged; retorno still holds the unformatted text set at the top.
            Log.e("REPLICADOR_BASE_CMD", "getValorFormatado", e);
        }

        return retorno;
    }

    /**
     * Multi-row fetch by key. It returns an empty array when nothing matches, and throws only when
     * the call fails or pResult is null.
     */
    protected TJSONArray ReceberGetItens(String nomeTabela, String campoId, String id) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosReturns = GetRegistros("select * from " + nomeTabela + " where " + (campoId.equalsIgnoreCase("_id")?"id":campoId) + " = " + id);
        if (getRegistrosReturns.returnValue && getRegistrosReturns.pResult != null) {
            return getRegistrosReturns.pResult;
        } else {
            throw new Exception(ApplicationContext.get().getString(R.string.registro_nao_encontrado)+" "+FuncoesUteis.coalesce(getRegistrosReturns.pErros));
        }
    }

    /**
     * JSON overload: converts the row with JSonToContentValue, which also saves photos and renames
     * id to _id, and then inserts.
     */
    protected void ReceberInsertItem(String nomeTabela, TJSONObject jSonObject, String campoId, String id) throws Exception {
        ReceberInsertItem(nomeTabela, JSonToContentValue(jSonObject, nomeTabela), campoId, id);
    }

    /**
     * Inserts contentValues; while bd.insert returns the error code, asks CorrecaoDinamica for a
     * repair. A duplicate key turns the insert into ReceberUpdateItem by campoId and id and stops.
     * A fixed foreign key or unique index retries the insert, and anything else throws with the
     * last database message. More than 20 failures counted in ErrosGlobais also throw.
     */
    protected void ReceberInsertItem(String nomeTabela, ContentValues contentValues, String campoId, String id) throws Exception {
        Context context = ApplicationContext.get();
        // A correction may insert or update another record through here; that call gives the
        // count back as it found it, so this loop still stops after 20 tries
        int errosAntes = ErrosGlobais;

        try {
            // A first-time success never enters the loop, so no correction runs and the counter is
            // untouched.
            while (bd.insert(nomeTabela, contentValues) == MobileApp.getInstance().getBaseDadosConstante().getErroComando()) {
                // Pre-increment means the 21st failure throws, so at most 20 corrections run.
                // Example: starting from 0, failures 1 to 20 each get a CorrecaoDinamica call and
                // failure 21 throws the INF LOOP message.
                if (++ErrosGlobais > 20) {
                    throw new Exception(context.getString(R.string.erro_ao_tentar_corrigir) + " Insert(INF LOOP), " + context.getString(R.string.Erro) + ": " + bd.getUltimoErro().Menssage);
                }

                ReplicadorCorrecaoTipo tipoCorrecao = CorrecaoDinamica(nomeTabela, contentValues);

                if (tipoCorrecao == ReplicadorCorrecaoTipo.REGISTRO_JA_INCLUIDO) {
                    // The caller's campoId and id decide which row is updated, and contentValues,
                    // including _id, is written as it is.
                    ReceberUpdateItem(nomeTabela, contentValues, campoId, id);
                    break;
                } else if (tipoCorrecao == ReplicadorCorrecaoTipo.CHAVE_ESTRAGEIRA_ARRUMADA || tipoCorrecao == ReplicadorCorrecaoTipo.CORRECAO_INDICE_UNICO) {
                    continue;
                } else {
                    throw new Exception(context.getString(R.string.erro_ao_tentar_corrigir) + " Insert, " + context.getString(R.string.Erro) + ": " + bd.getUltimoErro().Menssage);
                }
            }
        } finally {
            // Restoring the count in finally gives it back unchanged to any caller further up, on
            // success and on exceptions alike.
            ErrosGlobais = errosAntes;
        }
    }

    /**
     * Converts the row with JSonToContentValue before updating. The converted values carry _id as
     * well when the JSON had an id.
     */
    protected void ReceberUpdateItem(String nomeTabela, TJSONObject jSonObject, String campoId, String id) throws Exception {
        //Pega o Nome da coluna com base na visão do mobile, em JSOn o nome da coluna ID é Id e no Mobile é _id
        String campoIdFixed = (campoId.equalsIgnoreCase("id") ? "_id" : campoId);
        ReceberUpdateItem(nomeTabela, JSonToContentValue(jSonObject, nomeTabela), campoIdFixed, id);
    }

    /**
     * Updates the rows where campoId equals id and repairs failures like ReceberInsertItem does.
     * REGISTRO_JA_INCLUIDO comes back only when the last recorded error was an INSERT; in that
     * case the method calls itself and stops. A fixed foreign key or unique index reruns the same
     * update, and other outcomes throw.
     */
    protected void ReceberUpdateItem(String nomeTabela, ContentValues contentValues, String campoId, String id) throws Exception {
        Context context = ApplicationContext.get();
        int errosAntes = ErrosGlobais;

        try {
            if (campoId.equalsIgnoreCase("id")) {
                campoId = "_id";
            }

            // The key value is bound as a parameter, while campoId is pasted into the where text.
            while (bd.update(nomeTabela, contentValues, campoId + "= ?", new String[]{id}) == MobileApp.getInstance().getBaseDadosConstante().getErroComando()) {
                if (++ErrosGlobais > 20) {
                    throw new Exception(context.getString(R.string.erro_ao_tentar_corrigir) + " Update(INF LOOP), " + context.getString(R.string.Erro) + ": " + bd.getUltimoErro().Menssage);
                }

                ReplicadorCorrecaoTipo tipoCorrecao = CorrecaoDinamica( nomeTabela, contentValues);

                if (tipoCorrecao == ReplicadorCorrecaoTipo.REGISTRO_JA_INCLUIDO) {
                    ReceberUpdateItem(nomeTabela, contentValues, campoId, id);

                    break;
                } else if (tipoCorrecao != ReplicadorCorrecaoTipo.CHAVE_ESTRAGEIRA_ARRUMADA && tipoCorrecao != ReplicadorCorrecaoTipo.CORRECAO_INDICE_UNICO) {
                    throw new Exception(context.getString(R.string.erro_ao_tentar_corrigir) + " Update, " + context.getString(R.string.Erro) + ": " + bd.getUltimoErro().Menssage);
                }
            }
        } finally {
            ErrosGlobais = errosAntes;
        }
    }

    /**
     * Deletes by key with no correction or retry. id becomes _id, and an error code from bd.delete
     * throws with the last database message.
     */
    protected void ReceberDeleteItem(String nomeTabela, String campoId, String id) throws Exception {
        campoId = (campoId.equalsIgnoreCase("id") ? "_id" : campoId);

        if (bd.delete(nomeTabela, campoId + "= ?", new String[]{id}) == MobileApp.getInstance().getBaseDadosConstante().getErroComando()) {
            throw new Exception(ApplicationContext.get().getString(R.string.erro_ao_tentar_corrigir) + " Delete: " + bd.getUltimoErro().Menssage);
        }
    }

    /**
     * Replaces the local copy of one order with the server's inside a single transaction. Local
     * items, cash entries and their pending change entries are deleted first. One batched request
     * then fetches the order and its items, plus groupings, garnishes and pre-cash items when
     * isEfetivado, and everything is inserted parents first. Any error rolls back every delete and
     * insert and is rethrown, so the order is never left half replaced.
     */
    protected void ReceberDadosPedido(Integer PedidoID, boolean isEfetivado) throws Exception {
        Context context = ApplicationContext.get();
        String errorDeletar = context.getString(R.string.erro_ao_deletar);

        // The transaction starts before any delete, so the commit at the end covers the whole
        // replacement.
        bd.StartTransaction();

        try {
            // SetErro with status INFORMACAO serves as progress text here: once before deleting,
            // once before the server call and once before writing.
            this.SetErro(Integer.valueOf(0), context.getString(R.string.deletanto_registros_dispositivo), ReplicadorStatus.ReplicadorStatusTipos.INFORMACAO);

            if (isEfetivado  ){
                // Garnishes hang off items, so they are removed item by item before the items
                // themselves. The change entries removed are the ones whose master key is the item
                // id.
                Cursor c = bd.select("select _id from pedido_item where fk_pedido = ?", new String[]{PedidoID.toString()});

                // The loop reads the cursor's current row, deletes, and then moves on. It closes
                // the cursor when moveToNext fails, and a null cursor skips the loop.
                while (c != null) {
                    if (bd.delete("pedido_item_guarnicao", "fk_pedido_item = ?", new String[]{c.getString(0)}) == bd.getCodigoErro()) {
                        throw new Exception(errorDeletar + " pedido_item_guarnicao: " + bd.getUltimoErro().Menssage);
                    } else {
                        if (bd.delete("change", "table_name = ? and pk_master_value = ?", new String[]{"pedido_item_guarnicao", c.getString(0)}) == bd.getCodigoErro()) {
                            throw new Exception(errorDeletar + " change change/pedido_item_guarnicao: " + bd.getUltimoErro().Menssage);
                        }
                    }

                    if (!c.moveToNext()) {
                        c.close();

                        break;
                    }
                }
            }

            // The else-if runs each change cleanup only when its table delete did not return the
            // error code. An error in either throws and rolls back.
            if (bd.delete("pedido_item", "fk_pedido = ?", new String[]{PedidoID.toString()}) == bd.getCodigoErro()) {
                throw new Exception(errorDeletar + " pedido item: " + bd.getUltimoErro().Menssage);
            } else if (bd.delete("change", "table_name = ? and pk_master_value = ?", new String[]{"pedido_item", PedidoID.toString()}) == bd.getCodigoErro()) {
                throw new Exception(errorDeletar + " change/pedido item: " + bd.getUltimoErro().Menssage);
            }

            if (bd.delete("caixa_item", "fk_pedido = ?", new String[]{PedidoID.toString()}) == bd.getCodigoErro()) {
                throw new Exception(errorDeletar + " caixa item: " + bd.getUltimoErro().Menssage);
            } else if (bd.delete("change", "table_name = ? and pk_master_value = ?", new String[]{"caixa_item", PedidoID.toString()}) == bd.getCodigoErro()) {
                throw new Exception(errorDeletar + " change/caixa item: " + bd.getUltimoErro().Menssage);
            }

            if (isEfetivado) {
                if (bd.delete("pre_caixa_item", "fk_pedido = ?", new String[]{PedidoID.toString()}) == bd.getCodigoErro()) {
                    throw new Exception(errorDeletar + " pre caixa item: " + bd.getUltimoErro().Menssage);
                } else if (bd.delete("change", "table_name = ? and pk_master_value = ?", new String[]{"pre_caixa_item", PedidoID.toString()}) == bd.getCodigoErro()) {
                    throw new Exception(errorDeletar + " change/pre caixa item: " + bd.getUltimoErro().Menssage);
                }
            }

            // The order itself goes last, after every table that refers to it. Its change entries
            // are found by pk_value rather than pk_master_value.
            if (bd.delete("pedido", "_id = ?", new String[]{PedidoID.toString()}) == bd.getCodigoErro()) {
                throw new Exception(errorDeletar + " pedido: " + bd.getUltimoErro().Menssage);
            } else if (bd.delete("change", "table_name = ? and pk_value = ?", new String[]{"pedido", PedidoID.toString()}) == bd.getCodigoErro()) {
                throw new Exception(errorDeletar + " change pedido: " + bd.getUltimoErro().Menssage);
            }

            this.SetErro(Integer.valueOf(0), context.getString(R.string.buscando_informacoes_servidor), ReplicadorStatus.ReplicadorStatusTipos.INFORMACAO);

            // The positions in this list fix the indexes read below: 0 is the order, 1 the items,
            // and when isEfetivado 2 the garnishes, 3 the groupings and 4 the pre-cash items.
            // Adding or reordering queries means updating those getAsJsonObject indexes.
            ArrayList<String> s = new ArrayList<>();
            s.add("select * from pedido where id =" + PedidoID.toString());
            s.add("select * from pedido_item where fk_pedido =" + PedidoID.toString());

            if (isEfetivado) {
                s.add("select g.* from pedido_item_guarnicao g inner join pedido_item it on (it.id = g.fk_pedido_item)where it.fk_pedido =" + PedidoID.toString());
                s.add("select a.* from pedido_item_agrupamento a inner join pedido_item it on (a.id = it.fk_pedido_item_agrupamento)where it.fk_pedido =" + PedidoID.toString());
                s.add("select * from pre_caixa_item where fk_pedido =" + PedidoID.toString());
            }

            // Each element of the returned array carries its rows in a resultado pair that holds
            // an array.
            TJSONArray getItem = ReceberGetItem(s);

            this.SetErro(Integer.valueOf(0), context.getString(R.string.atualizando_informacoes), ReplicadorStatus.ReplicadorStatusTipos.INFORMACAO);

            // Groupings go in before the order and items because items point at them through
            // fk_pedido_item_agrupamento, as the join above shows. Groupings are not deleted
            // first, so rows already present become updates through the duplicate-key correction.
            if (isEfetivado) {
                TJSONArray pedido_item_agrupamento = (TJSONArray) ((TJSONPair) getItem.getAsJsonObject(3).get("resultado")).value;

                for (int i = 0; i < pedido_item_agrupamento.size(); ++i) {
                    TJSONObject pedido_item_agrupamentoObject = (TJSONObject) pedido_item_agrupamento.getAsJsonObject(i);
                    this.ReceberInsertItem("pedido_item_agrupamento", pedido_item_agrupamentoObject, "_id", ((TJSONNumber) pedido_item_agrupamentoObject.get("ID").value).getValue().intValue() + "");
                }
            }

            TJSONArray pedido = (TJSONArray) ((TJSONPair) getItem.getAsJsonObject(0).get("resultado")).value;

            // An empty order result throws, which rolls back the deletes already done, so a
            // missing server order does not wipe the local one.
            if (pedido .size() == 0  ){
                throw new Exception( context.getString(R.string.pedido_nao_encontrado));
            }

            for (int i = 0; i < pedido.size(); ++i) {
                TJSONObject pedidoObject = (TJSONObject) pedido.getAsJsonObject(i);
                // Each row's id is read from its ID key as a TJSONNumber and passed as the key for
                // a possible fallback update.
                this.ReceberInsertItem("pedido", pedidoObject, "_id", ((TJSONNumber) pedidoObject.get("ID").value).getValue().intValue() + "");
            }

            TJSONArray pedido_item = (TJSONArray) ((TJSONPair) getItem.getAsJsonObject(1).get("resultado")).value;

            for (int i = 0; i < pedido_item.size(); ++i) {
                TJSONObject pedido_itemObject = (TJSONObject) pedido_item.getAsJsonObject(i);
                this.ReceberInsertItem("pedido_item", pedido_itemObject, "_id", ((TJSONNumber) pedido_itemObject.get("ID").value).getValue().intValue() + "");
            }

            // Garnishes come after items because they point at items through fk_pedido_item.
            if (isEfetivado) {
                TJSONArray pedido_item_guarnicao = (TJSONArray) ((TJSONPair) getItem.getAsJsonObject(2).get("resultado")).value;

                for (int i = 0; i < pedido_item_guarnicao.size(); ++i) {
                    TJSONObject pedido_item_guarnicaoObject = (TJSONObject) pedido_item_guarnicao.getAsJsonObject(i);
                    this.ReceberInsertItem("pedido_item_guarnicao", pedido_item_guarnicaoObject, "_id", ((TJSONNumber) pedido_item_guarnicaoObject.get("ID").value).getValue().intValue() + "");
                }

                TJSONArray pre_caixa_item = (TJSONArray) ((TJSONPair) getItem.getAsJsonObject(4).get("resultado")).value;

                for (int v = 0; v < pre_caixa_item.size(); ++v) {
                    TJSONObject pre_caixa_itemObject = (TJSONObject) pre_caixa_item.getAsJsonObject(v);
                    this.ReceberInsertItem("pre_caixa_item", pre_caixa_itemObject, "_id", ((TJSONNumber) pre_caixa_itemObject.get("ID").value).getValue().intValue() + "");
                }
            }

            // Commit happens only after every insert; otherwise the catch below undoes everything.
            bd.CommitTransaction();
        } catch (Exception e) {
            bd.RollbackTransaction();
            Log.e("[ReplicadorBase]", "<ReceberDadosPedido>", e);

            throw e;
        }
    }

    /**
     * Sends the separation query filters to the server as one JSON object and returns its result.
     * Null text filters are sent as empty strings, and the period dates as dd/MM/yyyy in the fixed
     * pt-BR locale. A non-empty pErros throws before Desconectar runs, so only the success path
     * disconnects. Nothing is written locally.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoSeparacaoReturns PedidoSeparacao(int pPedidoID, int pEmpresaId, int pCadastroId, String pCadastroNome, String pNroSeparacao, String pNroPedido, int pPeriodo, Date pPeriodoInicial, Date pPeriodoFinal, int pPrioridade, int pTipoEntrega, int pOrdenacao, int pUsuarioID)  throws Exception {
        Context context = ApplicationContext.get();

        TJSONObject jsonEntrada = new TJSONObject();
        jsonEntrada.addPairs("pPedidoID", pPedidoID);
        jsonEntrada.addPairs("pEmpresaId", pEmpresaId);
        jsonEntrada.addPairs("pCadastroId", pCadastroId);
        pNroSeparacao = (pNroSeparacao == null) ? "" : pNroSeparacao;
        pNroPedido = (pNroPedido == null) ? "" : pNroPedido;
        jsonEntrada.addPairs("pCadastroNome", (pCadastroNome == null) ? "" : pCadastroNome);
        jsonEntrada.addPairs("pNroSeparacao",pNroSeparacao);
        jsonEntrada.addPairs("pNroPedido",pNroPedido);
        jsonEntrada.addPairs("pPeriodo", pPeriodo);

        String dtIni = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoInicial);
        String dtFim = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoFinal);

        jsonEntrada.addPairs("pPeriodoInicial", dtIni);
        jsonEntrada.addPairs("pPeriodoFinal", dtFim);
        jsonEntrada.addPairs("pPrioridade", pPrioridade);
        jsonEntrada.addPairs("pTipoEntrega", pTipoEntrega);
        jsonEntrada.addPairs("pOrdenacao", pOrdenacao);
        jsonEntrada.addPairs("pUsuarioID", pUsuarioID);

        DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoSeparacaoReturns cnsPedidoReturns = RestMethods.CnsPedidoSeparacao(jsonEntrada);
        if (cnsPedidoReturns.pErros != null && !cnsPedidoReturns.pErros.equals("")) {
            throw new Exception(cnsPedidoReturns.pErros);
        }

        Desconectar();

        return cnsPedidoReturns;
    }

    /**
     * Asks the server to return or cancel a separation and mirrors the result locally. The order
     * and its items are updated when the order exists on the device, or inserted when it does not
     * and pCancelaSeparacao is 0. A cancel for an order not on the device writes no order. The
     * separation header and items are then inserted when the header is new, or inserted and then
     * updated when it exists.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.RetornaSeparacaoReturns RetornaPedidoSeparacao(int pCancelaSeparacao, int pPedidoID, int pUsuarioID) throws Exception {
        Context context = ApplicationContext.get();

        DSProxy.TfOtr_ServerMethodsUnit.RetornaSeparacaoReturns retorno = RestMethods.RetornaSeparacao(pCancelaSeparacao, pPedidoID, pUsuarioID);
        if (retorno.pErros != null && !retorno.pErros.equals("")) {
            throw new Exception(retorno.pErros);
        }

        // A non-null cursor from select is taken to mean the order is present on the device.
        if (bd.select("select _id from pedido where _id = ?", new String[]{String.valueOf(pPedidoID)}) != null) {
            this.ReceberUpdateItem("pedido", retorno.pPedido, "_id", String.valueOf(pPedidoID));

            for (int x = 0; x < retorno.pPedidoItem.size(); x++) {
                TJSONObject jsonPedidoItem = (TJSONObject) retorno.pPedidoItem.get(x);
                this.ReceberUpdateItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
            }
        } else {
            Integer codvendedor = new Integer(0);

            if (pCancelaSeparacao == 0) {
                Integer IDCarga = retorno.pPedido.getInt("ID");

                this.ReceberInsertItem("pedido", retorno.pPedido, "_id", IDCarga.toString());

                for (int x = 0; x < retorno.pPedidoItem.size(); x++) {
                    TJSONObject jsonPedidoItem = (TJSONObject) retorno.pPedidoItem.get(x);
                    this.ReceberInsertItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
                }
            }
        }

        Integer IDSeparacao = retorno.pSeparacao.getInt("ID");

        // For an existing separation, each item goes through insert, which turns duplicates into
        // updates, and then through an explicit update. Any exception in these two loops is
        // swallowed, so the method still returns the server result.
        if (bd.select("select _id from pedido_separacao where _id = ?", new String[]{String.valueOf(IDSeparacao)}) != null) {
            try {
                for (int x = 0; x < retorno.pSeparacaoItem.size(); x++) {
                    TJSONObject jsonSeparacaoItem = (TJSONObject) retorno.pSeparacaoItem.get(x);
                    this.ReceberInsertItem("pedido_separacao_item", jsonSeparacaoItem, "_id", jsonSeparacaoItem.getInt("ID").toString());
                }

                for (int x = 0; x < retorno.pSeparacaoItem.size(); x++) {
                    TJSONObject jsonSeparacaoItem = (TJSONObject) retorno.pSeparacaoItem.get(x);
                    this.ReceberUpdateItem("pedido_separacao_item", jsonSeparacaoItem, "_id", jsonSeparacaoItem.getInt("ID").toString());
                }
            } catch (Exception e) {
                //Ignora o erro
            }
        } else {
            // For a new separation the header goes first and then the items, so the items find
            // their parent row.
            this.ReceberInsertItem("pedido_separacao", retorno.pSeparacao, "_id", IDSeparacao.toString());

            for (int x = 0; x < retorno.pSeparacaoItem.size(); x++) {
                TJSONObject jsonSeparacaoItem = (TJSONObject) retorno.pSeparacaoItem.get(x);
                this.ReceberInsertItem("pedido_separacao_item", jsonSeparacaoItem, "_id", jsonSeparacaoItem.getInt("ID").toString());
            }
        }

        return retorno;
    }

    /**
     * Same request shape as PedidoSeparacao without the customer name and separation number.
     * Filters are sent as JSON, a null order number becomes empty, dates go as dd/MM/yyyy, pErros
     * throws, and Desconectar runs only after success.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoConferenciaReturns PedidoConferencia(int pPedidoID, int pEmpresaId, int pCadastroId, String pNroPedido, int pPeriodo, Date pPeriodoInicial, Date pPeriodoFinal, int pPrioridade, int pTipoEntrega, int pOrdenacao, int pUsuarioID)  throws Exception {
        Context context = ApplicationContext.get();

        TJSONObject jsonEntrada = new TJSONObject();
        jsonEntrada.addPairs("pPedidoID", pPedidoID);
        jsonEntrada.addPairs("pEmpresaId", pEmpresaId);
        jsonEntrada.addPairs("pCadastroId", pCadastroId);
        pNroPedido = (pNroPedido == null) ? "" : pNroPedido;
        jsonEntrada.addPairs("pNroPedido",pNroPedido);
        jsonEntrada.addPairs("pPeriodo", pPeriodo);

        String dtIni = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoInicial);
        String dtFim = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoFinal);

        jsonEntrada.addPairs("pPeriodoInicial", dtIni);
        jsonEntrada.addPairs("pPeriodoFinal", dtFim);
        jsonEntrada.addPairs("pPrioridade", pPrioridade);
        jsonEntrada.addPairs("pTipoEntrega", pTipoEntrega);
        jsonEntrada.addPairs("pOrdenacao", pOrdenacao);
        jsonEntrada.addPairs("pUsuarioID", pUsuarioID);

        DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoConferenciaReturns cnsPedidoReturns = RestMethods.CnsPedidoConferencia(jsonEntrada);
        if (cnsPedidoReturns.pErros != null && !cnsPedidoReturns.pErros.equals("")) {
            throw new Exception(cnsPedidoReturns.pErros);
        }

        Desconectar();

        return cnsPedidoReturns;
    }

    /**
     * Conference counterpart of RetornaPedidoSeparacao. It uses the same order update-or-insert
     * rules, then writes the conference header and items, swallowing errors when the conference is
     * already present.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.RetornaConferenciaReturns RetornaPedidoConferencia(int pCancelaConferencia, int pPedidoID, int pUsuarioID) throws Exception {
        Context context = ApplicationContext.get();

        DSProxy.TfOtr_ServerMethodsUnit.RetornaConferenciaReturns retorno = RestMethods.RetornaConferencia(pCancelaConferencia, pPedidoID, pUsuarioID);
        if (retorno.pErros != null && !retorno.pErros.equals("")) {
            throw new Exception(retorno.pErros);
        }

        if (bd.select("select _id from pedido where _id = ?", new String[]{String.valueOf(pPedidoID)}) != null) {
            this.ReceberUpdateItem("pedido", retorno.pPedido, "_id", String.valueOf(pPedidoID));

            for (int x = 0; x < retorno.pPedidoItem.size(); x++) {
                TJSONObject jsonPedidoItem = (TJSONObject) retorno.pPedidoItem.get(x);
                this.ReceberUpdateItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
            }
        } else {
            Integer codvendedor = new Integer(0);

            if (pCancelaConferencia == 0) {
                Integer IDCarga = retorno.pPedido.getInt("ID");

                this.ReceberInsertItem("pedido", retorno.pPedido, "_id", IDCarga.toString());

                for (int x = 0; x < retorno.pPedidoItem.size(); x++) {
                    TJSONObject jsonPedidoItem = (TJSONObject) retorno.pPedidoItem.get(x);
                    this.ReceberInsertItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
                }
            }
        }

        Integer IDConferencia = retorno.pConferencia.getInt("ID");

        if (bd.select("select _id from pedido_conferencia where _id = ?", new String[]{String.valueOf(IDConferencia)}) != null) {
            try {
                for (int x = 0; x < retorno.pConferenciaItem.size(); x++) {
                    TJSONObject jsonConferenciaItem = (TJSONObject) retorno.pConferenciaItem.get(x);
                    this.ReceberInsertItem("pedido_conferencia_item", jsonConferenciaItem, "_id", jsonConferenciaItem.getInt("ID").toString());
                }

                for (int x = 0; x < retorno.pConferenciaItem.size(); x++) {
                    TJSONObject jsonSeparacaoItem = (TJSONObject) retorno.pConferenciaItem.get(x);
                    this.ReceberUpdateItem("pedido_conferencia_item", jsonSeparacaoItem, "_id", jsonSeparacaoItem.getInt("ID").toString());
                }
            } catch (Exception e) {
                //Ignora o erro
            }
        } else {
            this.ReceberInsertItem("pedido_conferencia", retorno.pConferencia, "_id", IDConferencia.toString());

            for (int x = 0; x < retorno.pConferenciaItem.size(); x++) {
                TJSONObject jsonConferenciaItem = (TJSONObject) retorno.pConferenciaItem.get(x);
                this.ReceberInsertItem("pedido_conferencia_item", jsonConferenciaItem, "_id", jsonConferenciaItem.getInt("ID").toString());
            }
        }

        return retorno;
    }

    /**
     * Delivery-check query with the same parameters, error handling and disconnect as
     * PedidoConferencia.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoConferenciaEntregaReturns PedidoConferenciaEntrega(int pPedidoID, int pEmpresaId, int pCadastroId, String pNroPedido, int pPeriodo, Date pPeriodoInicial, Date pPeriodoFinal, int pPrioridade, int pTipoEntrega, int pOrdenacao, int pUsuarioID)  throws Exception {
        Context context = ApplicationContext.get();

        TJSONObject jsonEntrada = new TJSONObject();
        jsonEntrada.addPairs("pPedidoID", pPedidoID);
        jsonEntrada.addPairs("pEmpresaId", pEmpresaId);
        jsonEntrada.addPairs("pCadastroId", pCadastroId);
        pNroPedido = (pNroPedido == null) ? "" : pNroPedido;
        jsonEntrada.addPairs("pNroPedido",pNroPedido);
        jsonEntrada.addPairs("pPeriodo", pPeriodo);

        String dtIni = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoInicial);
        String dtFim = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoFinal);

        jsonEntrada.addPairs("pPeriodoInicial", dtIni);
        jsonEntrada.addPairs("pPeriodoFinal", dtFim);
        jsonEntrada.addPairs("pPrioridade", pPrioridade);
        jsonEntrada.addPairs("pTipoEntrega", pTipoEntrega);
        jsonEntrada.addPairs("pOrdenacao", pOrdenacao);
        jsonEntrada.addPairs("pUsuarioID", pUsuarioID);

        DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoConferenciaEntregaReturns cnsPedidoReturns = RestMethods.CnsPedidoConferenciaEntrega(jsonEntrada);
        if (cnsPedidoReturns.pErros != null && !cnsPedidoReturns.pErros.equals("")) {
            throw new Exception(cnsPedidoReturns.pErros);
        }

        Desconectar();

        return cnsPedidoReturns;
    }

    /**
     * Registers a delivery on the server. The delivery time is formatted with the shared date-time
     * formatter from Formatadores, while the signature image, coordinates and item array are
     * passed through as given. pErros throws, and Desconectar runs after success.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEntregaReturns PedidoGerarEntrega(int pPedidoID, Date pDataEntrega, String pEntreguePara, int pFuncionarioID, int pTipoControleEntrega, String pAssinaturaImagem, TJSONArray pItens, String pLatitude, String pLongitude)  throws Exception {
        Context context = ApplicationContext.get();

        String dtIni = Formatadores.getInstance().formatadorDataHora().format(pDataEntrega);

        TJSONObject jsonEntrada = new TJSONObject();
        jsonEntrada.addPairs("pPedidoID", pPedidoID);
        jsonEntrada.addPairs("pDataEntrega", dtIni);
        jsonEntrada.addPairs("pEntreguePara", pEntreguePara);
        jsonEntrada.addPairs("pFuncionarioID", pFuncionarioID);
        jsonEntrada.addPairs("pTipoControleEntrega", pTipoControleEntrega);
        jsonEntrada.addPairs("pAssinaturaImagem", pAssinaturaImagem);
        jsonEntrada.addPairs("pLatitude", pLatitude);
        jsonEntrada.addPairs("pLongitude", pLongitude);
        jsonEntrada.addPairs("pItens", pItens);

        DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEntregaReturns pedidoEntregaReturn = RestMethods.GerarPedidoEntrega(jsonEntrada);
        if (pedidoEntregaReturn.pErros != null && !pedidoEntregaReturn.pErros.equals("")) {
            throw new Exception(pedidoEntregaReturn.pErros);
        }

        Desconectar();

        return pedidoEntregaReturn;
    }

    /**
     * Creates a shipment for several orders. The forecast date is sent as dd/MM/yyyy, and
     * pDataEnvio is the device's current time at the call, formatted like delivery times.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioReturns PedidoGerarEnvio(TJSONArray pPedidos, Date pDataPrevisao, String pNroEnvio, int pFuncionarioID, int pTipoControleEntrega, int pVeiculoId)  throws Exception {
        Context context = ApplicationContext.get();

        String dtIni = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pDataPrevisao);
        String dtFinal = Formatadores.getInstance().formatadorDataHora().format(new Date());

        TJSONObject jsonEntrada = new TJSONObject();
        jsonEntrada.addPairs("pPedidos", pPedidos);
        jsonEntrada.addPairs("pDataPrevisao", dtIni);
        jsonEntrada.addPairs("pNroEnvio", pNroEnvio);
        jsonEntrada.addPairs("pFuncionarioID", pFuncionarioID);
        jsonEntrada.addPairs("pTipoControleEntrega", pTipoControleEntrega);
        jsonEntrada.addPairs("pVeiculoId", pVeiculoId);
        jsonEntrada.addPairs("pDataEnvio", dtFinal);

        DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioReturns pedidoEnvioReturn = RestMethods.GerarPedidoEnvio(jsonEntrada);
        if (pedidoEnvioReturn.pErros != null && !pedidoEnvioReturn.pErros.equals("")) {
            throw new Exception(pedidoEnvioReturn.pErros);
        }

        Desconectar();

        return pedidoEnvioReturn;
    }

    /**
     * Passes the array straight to the server. pErros throws, and Desconectar follows success.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioTranspReturns PedidoGerarEnvioTransp(TJSONArray pEnvios)  throws Exception {
        Context context = ApplicationContext.get();
        DSProxy.TfOtr_ServerMethodsUnit.GerarPedidoEnvioTranspReturns pedidoEnvioTranspReturn = RestMethods.GerarPedidoEnvioTransp(pEnvios);
        if (pedidoEnvioTranspReturn.pErros != null && !pedidoEnvioTranspReturn.pErros.equals("")) {
            throw new Exception(pedidoEnvioTranspReturn.pErros);
        }

        Desconectar();

        return pedidoEnvioTranspReturn;
    }

    /**
     * Asks the server whether one order can be delivered or collected, as chosen by pColeta.
     * Nothing is written locally.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaReturns PedidoVerificarEntrega(int pPedidoID, int pEmpresaId, int pCadastroId, boolean pColeta)  throws Exception {
        Context context = ApplicationContext.get();
        DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaReturns retorno = RestMethods.VerificarEntrega(pPedidoID, pEmpresaId, pCadastroId, pColeta);
        if (retorno.pErros != null && !retorno.pErros.equals("")) {
            throw new Exception(retorno.pErros);
        }

        Desconectar();

        return retorno;
    }

    /**
     * Array form of PedidoVerificarEntrega for several orders under one company, control type and
     * employee.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaArrayReturns PedidoVerificarEntregaArray(TJSONArray pPedidos, int pEmpresaID, int pTipoControleEntrega, int pFuncionarioID)  throws Exception {
        Context context = ApplicationContext.get();
        DSProxy.TfOtr_ServerMethodsUnit.VerificarEntregaArrayReturns retorno = RestMethods.VerificarEntregaArray(pPedidos, pEmpresaID, pTipoControleEntrega, pFuncionarioID);
        if (retorno.pErros != null && !retorno.pErros.equals("")) {
            throw new Exception(retorno.pErros);
        }

        Desconectar();

        return retorno;
    }

    /**
     * Server stock lookup across companies for one product. Unlike the order calls, it does not
     * call Desconectar.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GetEstoqueTodasEmpresasReturns getEstoqueTodasEmpresas(int produto_id) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetEstoqueTodasEmpresasReturns estoque = RestMethods.GetEstoqueTodasEmpresas(produto_id);
        if (estoque.pErros != null && !estoque.pErros.equals("")) {
            throw new Exception(estoque.pErros);
        }
        return estoque;
    }

    /**
     * The lot and location result types name their error field pErrors, while the setters use
     * pErros. Each is checked for being non-null and non-empty.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GetNrosLoteReturns getNrosLote(int produto_id, int empresaId) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetNrosLoteReturns nrosLote = RestMethods.GetNrosLote(produto_id, empresaId);
        if (nrosLote.pErrors != null && !nrosLote.pErrors.equals("")) {
            throw new Exception(nrosLote.pErrors);
        }
        return nrosLote;
    }

    protected DSProxy.TfOtr_ServerMethodsUnit.SetNrosLoteReturns setNrosLote(TJSONObject nrosLote) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.SetNrosLoteReturns getReturno = RestMethods.SetNrosLote(nrosLote);
        if (getReturno.pErros != null && !getReturno.pErros.equals("")) {
            throw new Exception(getReturno.pErros);
        }
        return getReturno;
    }

    protected DSProxy.TfOtr_ServerMethodsUnit.GetLocalizacaoReturns getLocalizacao(int produto_id, int empresaId) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetLocalizacaoReturns nrosLote = RestMethods.GetLocalizacao(produto_id, empresaId);
        if (nrosLote.pErrors != null && !nrosLote.pErrors.equals("")) {
            throw new Exception(nrosLote.pErrors);
        }
        return nrosLote;
    }

    protected DSProxy.TfOtr_ServerMethodsUnit.SetLocalizacaoReturns setLocalizacao(TJSONObject nrosLote) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.SetLocalizacaoReturns getReturno = RestMethods.SetLocalizacao(nrosLote);
        if (getReturno.pErros != null && !getReturno.pErros.equals("")) {
            throw new Exception(getReturno.pErros);
        }
        return getReturno;
    }

    /**
     * Query for store pickup and delivery control, built like PedidoConferencia with the delivery
     * subtype, the sending flag and the carrier id added.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns PedidoRetiraLoja(int pPedidoID, int pEmpresaId, int pCadastroId, String pNroPedido, int pPeriodo, Date pPeriodoInicial, Date pPeriodoFinal, int pPrioridade, int pTipoEntrega, int pOrdenacao, int pTipoEntregaTipo, boolean pEnviando, int pTransportadoraId)  throws Exception {
        Context context = ApplicationContext.get();

        TJSONObject jsonEntrada = new TJSONObject();
        jsonEntrada.addPairs("pPedidoID", pPedidoID);
        jsonEntrada.addPairs("pEmpresaId", pEmpresaId);
        jsonEntrada.addPairs("pCadastroId", pCadastroId);
        pNroPedido = (pNroPedido == null) ? "" : pNroPedido;
        jsonEntrada.addPairs("pNroPedido",pNroPedido);
        jsonEntrada.addPairs("pPeriodo", pPeriodo);

        String dtIni = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoInicial);
        String dtFim = new SimpleDateFormat("dd/MM/yyyy", LOCALE).format(pPeriodoFinal);

        jsonEntrada.addPairs("pPeriodoInicial", dtIni);
        jsonEntrada.addPairs("pPeriodoFinal", dtFim);
        jsonEntrada.addPairs("pPrioridade", pPrioridade);
        jsonEntrada.addPairs("pTipoEntrega", pTipoEntrega);
        jsonEntrada.addPairs("pOrdenacao", pOrdenacao);
        jsonEntrada.addPairs("pTipoEntregaTipo", pTipoEntregaTipo);
        jsonEntrada.addPairs("pEnviando", pEnviando);
        jsonEntrada.addPairs("pTransportadoraId", pTransportadoraId);

        DSProxy.TfOtr_ServerMethodsUnit.CnsPedidoControleEntregaReturns cnsPedidoReturns = RestMethods.CnsPedidoControleEntrega(jsonEntrada);
        if (cnsPedidoReturns.pErros != null && !cnsPedidoReturns.pErros.equals("")) {
            throw new Exception(cnsPedidoReturns.pErros);
        }

        Desconectar();

        return cnsPedidoReturns;
    }

    /**
     * Same flow as RetornaPedidoConferencia, using the delivery conference server call.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.RetornaConferenciaEntregaReturns RetornaPedidoConferenciaEntrega(int pCancelaConferencia, int pPedidoID, int pUsuarioID) throws Exception {
        Context context = ApplicationContext.get();

        DSProxy.TfOtr_ServerMethodsUnit.RetornaConferenciaEntregaReturns retorno = RestMethods.RetornaConferenciaEntrega(pCancelaConferencia, pPedidoID, pUsuarioID);
        if (retorno.pErros != null && !retorno.pErros.equals("")) {
            throw new Exception(retorno.pErros);
        }

        if (bd.select("select _id from pedido where _id = ?", new String[]{String.valueOf(pPedidoID)}) != null) {
            this.ReceberUpdateItem("pedido", retorno.pPedido, "_id", String.valueOf(pPedidoID));

            for (int x = 0; x < retorno.pPedidoItem.size(); x++) {
                TJSONObject jsonPedidoItem = (TJSONObject) retorno.pPedidoItem.get(x);
                this.ReceberUpdateItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
            }
        } else {
            Integer codvendedor = new Integer(0);

            if (pCancelaConferencia == 0) {
                Integer IDCarga = retorno.pPedido.getInt("ID");

                this.ReceberInsertItem("pedido", retorno.pPedido, "_id", IDCarga.toString());

                for (int x = 0; x < retorno.pPedidoItem.size(); x++) {
                    TJSONObject jsonPedidoItem = (TJSONObject) retorno.pPedidoItem.get(x);
                    this.ReceberInsertItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
                }
            }
        }

        Integer IDConferencia = retorno.pConferencia.getInt("ID");

        if (bd.select("select _id from pedido_conferencia where _id = ?", new String[]{String.valueOf(IDConferencia)}) != null) {
            try {
                for (int x = 0; x < retorno.pConferenciaItem.size(); x++) {
                    TJSONObject jsonConferenciaItem = (TJSONObject) retorno.pConferenciaItem.get(x);
                    this.ReceberInsertItem("pedido_conferencia_item", jsonConferenciaItem, "_id", jsonConferenciaItem.getInt("ID").toString());
                }


                for (int x = 0; x < retorno.pConferenciaItem.size(); x++) {
                    TJSONObject jsonSeparacaoItem = (TJSONObject) retorno.pConferenciaItem.get(x);
                    this.ReceberUpdateItem("pedido_conferencia_item", jsonSeparacaoItem, "_id", jsonSeparacaoItem.getInt("ID").toString());
                }

            } catch (Exception e) {
                //Ignora o erro
            }
        } else {
            this.ReceberInsertItem("pedido_conferencia", retorno.pConferencia, "_id", IDConferencia.toString());

            for (int x = 0; x < retorno.pConferenciaItem.size(); x++) {
                TJSONObject jsonConferenciaItem = (TJSONObject) retorno.pConferenciaItem.get(x);
                this.ReceberInsertItem("pedido_conferencia_item", jsonConferenciaItem, "_id", jsonConferenciaItem.getInt("ID").toString());
            }
        }

        return retorno;
    }

    /**
     * Opens a ticket number on the server and writes the returned order locally. The order's local
     * items are deleted first, so items the server no longer lists disappear. The order row is
     * then inserted, and when it already exists the duplicate-key correction turns that into an
     * update. These writes are not wrapped in a transaction.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaDadosPadraoReturns AbrirNroFicha(Integer empresaId, Integer nroFicha, Integer tipoFicha, Integer vendedorId, Integer cadastroId, Integer tabelaId, String textoAdicional)  throws Exception {
        Context context = ApplicationContext.get();
        Integer pedidoId = 0;
        DSProxy.TfOtr_ServerMethodsUnit.AbrirFichaDadosPadraoReturns abrirFichaDadosPadraoReturns = RestMethods.AbrirFichaDadosPadrao(empresaId, nroFicha, tipoFicha, vendedorId, cadastroId, tabelaId, textoAdicional);

        if (!abrirFichaDadosPadraoReturns.returnValue) {
            throw new Exception( context.getString(R.string.erro_abrir_ficha) + ": " + FuncoesUteis.coalesce(abrirFichaDadosPadraoReturns.pErros) );
        }

        // The local order id is the server's ID from the returned order.
        Integer pedidoID = abrirFichaDadosPadraoReturns.pPedido.getInt("ID");

        if (bd.delete("pedido_item", "fk_pedido = ?", new String[]{pedidoID.toString()}) == bd.getCodigoErro()) {
            throw new Exception(context.getString(R.string.erro_ao_deletar) + " pedido item: " + bd.getUltimoErro().Menssage);
        }

        this.ReceberInsertItem("pedido", abrirFichaDadosPadraoReturns.pPedido, "_id", pedidoID.toString());

        for (int x = 0; x < abrirFichaDadosPadraoReturns.pPedidoItem.size(); x++) {
            TJSONObject jsonPedidoItem = (TJSONObject) abrirFichaDadosPadraoReturns.pPedidoItem.get(x);
            this.ReceberInsertItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
        }

        Log.d("PedidoID", pedidoID.toString());

        return abrirFichaDadosPadraoReturns;
    }

    /**
     * Reopens an existing order on the server and refreshes its local rows the same way
     * AbrirNroFicha does. It then refreshes the cash entries tied to the order through
     * ExecuteReceberCaixaFromPedido. A null or non-positive id throws before any server call.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.AbrirPedidoReturns AbrirPedido(Integer pedidoId)  throws Exception {
        Context context = ApplicationContext.get();

        if (pedidoId == null || pedidoId <= 0) {
            throw new Exception(context.getString(R.string.erro_ao_abrir_pedido) + ": " + context.getString(R.string.id_invalido));
        }

        DSProxy.TfOtr_ServerMethodsUnit.AbrirPedidoReturns abrirPedidoReturns = RestMethods.AbrirPedido(pedidoId);

        if (!abrirPedidoReturns.returnValue) {
            throw new Exception( context.getString(R.string.erro_ao_abrir_pedido) + ": " + FuncoesUteis.coalesce(abrirPedidoReturns.pErros) );
        }

        if (bd.delete("pedido_item", "fk_pedido = ?", new String[]{pedidoId.toString()}) == bd.getCodigoErro()) {
            throw new Exception(context.getString(R.string.erro_ao_deletar) + " pedido item: " + bd.getUltimoErro().Menssage);
        }

        this.ReceberInsertItem("pedido", abrirPedidoReturns.pPedido, "_id", pedidoId.toString());

        for (int x = 0; x < abrirPedidoReturns.pPedidoItem.size(); x++) {
            TJSONObject jsonPedidoItem = (TJSONObject) abrirPedidoReturns.pPedidoItem.get(x);
            this.ReceberInsertItem("pedido_item", jsonPedidoItem, "_id", jsonPedidoItem.getInt("ID").toString());
        }

        ExecuteReceberCaixaFromPedido(pedidoId);

        Log.d("PedidoID", pedidoId.toString());

        return abrirPedidoReturns;
    }

    /**
     * Replaces one local cash record and its items with the server copy. Both server queries run
     * and are checked before anything is deleted, so a failed fetch leaves local data as it was.
     * Items are deleted before their header, and the header is inserted before its items.
     */
    protected void ExecuteReceberCaixa(Integer caixaId) throws Exception {
        Context context = ApplicationContext.get();

        if (caixaId == null || caixaId <= 0) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa: " + context.getString(R.string.id_invalido));
        }

        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosCaixa = this.GetRegistros("caixa", "id", String.valueOf(caixaId));
        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosCaixaItem = this.GetRegistros("caixa_item", "fk_caixa", String.valueOf(caixaId));

        if (!getRegistrosCaixa.returnValue) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa: " + FuncoesUteis.coalesce(getRegistrosCaixa.pErros));
        }

        if (!getRegistrosCaixaItem.returnValue) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa Item: " + FuncoesUteis.coalesce(getRegistrosCaixaItem.pErros));
        }

        if (bd.delete("caixa_item", "fk_caixa = ?", new String[]{caixaId.toString()}) == bd.getCodigoErro()) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa Item: " + bd.getUltimoErro().Menssage);
        }

        if (bd.delete("caixa", "_id = ?", new String[]{caixaId.toString()}) == bd.getCodigoErro()) {
            throw new Exception(context.getString(R.string.erro_ao_deletar) + " Caixa: " + bd.getUltimoErro().Menssage);
        }

        // Reinsertion depends only on the header result. With no header on the server, the local
        // record stays deleted and the fetched items are not written either.
        if (getRegistrosCaixa.pResult.size() > 0L) {
            this.ReceberInsertItem("caixa", getRegistrosCaixa.pResult.getAsJsonObject(0), "_id", caixaId.toString());

            for (int x = 0; x < getRegistrosCaixaItem.pResult.size(); x++) {
                TJSONObject jsonCaixaItem = getRegistrosCaixaItem.pResult.getAsJsonObject(x);
                this.ReceberInsertItem("caixa_item", jsonCaixaItem, "_id", jsonCaixaItem.getInt("ID").toString());
            }
        }
    }

    /**
     * Refreshes the cash items linked to an order, and nothing local changes when the server has
     * no such items. Only this order's local items are deleted. The cash header is not deleted, so
     * its insert becomes an update through the duplicate-key correction.
     */
    protected void ExecuteReceberCaixaFromPedido(Integer pedidoId) throws Exception {
        Context context = ApplicationContext.get();

        if (pedidoId == null || pedidoId <= 0) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa: " + context.getString(R.string.id_invalido));
        }

        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosCaixaItem = this.GetRegistros("caixa_item", "fk_pedido", String.valueOf(pedidoId));

        if (!getRegistrosCaixaItem.returnValue) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa: " + FuncoesUteis.coalesce(getRegistrosCaixaItem.pErros));
        }

        if (getRegistrosCaixaItem.pResult.size() == 0) {
            return;
        }

        // The cash record id is read from the first item's FK_CAIXA only.
        String caixaId = String.valueOf(getRegistrosCaixaItem.pResult.getAsJsonObject(0).getInt("FK_CAIXA"));

        DSProxy.TfOtr_ServerMethodsUnit.GetRegistrosReturns getRegistrosCaixa = this.GetRegistros("caixa", "id", caixaId);

        if (!getRegistrosCaixa.returnValue) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa Item: " + FuncoesUteis.coalesce(getRegistrosCaixaItem.pErros));
        }

        if (bd.delete("caixa_item", "fk_pedido = ?", new String[]{pedidoId.toString()}) == bd.getCodigoErro()) {
            throw new Exception(context.getString(R.string.erro_ao_receber) + " Caixa Item: " + bd.getUltimoErro().Menssage);
        }

        if (getRegistrosCaixa.pResult.size() > 0L) {
            this.ReceberInsertItem("caixa", getRegistrosCaixa.pResult.getAsJsonObject(0), "_id", caixaId);

            for (int x = 0; x < getRegistrosCaixaItem.pResult.size(); x++) {
                TJSONObject jsonCaixaItem = getRegistrosCaixaItem.pResult.getAsJsonObject(x);
                this.ReceberInsertItem("caixa_item", jsonCaixaItem, "_id", jsonCaixaItem.getInt("ID").toString());
            }
        }
    }

    /**
     * Asks the server to settle an order, then refreshes the local copy from the returned PEDIDO,
     * PEDIDO_ITEM and CAIXA_ITEM data. On a refused settlement, the local copy is still refreshed
     * when the server status is BAIXADO, FATURADO or CANCELADO, and the server error is then
     * thrown.
     */
    protected TJSONObject ExecuteBaixarPedido(TJSONObject pParams) throws Exception {
        int pedidoId = pParams.getInt("PEDIDO_ID");
        // values()[n] maps the ordinal back to the enum, and an out-of-range number throws
        // ArrayIndexOutOfBoundsException. STATUS below is decoded the same way.
        Tipos.PedidoBaixaTipo pedidoBaixaTipo = Tipos.PedidoBaixaTipo.values()[pParams.getInt("PEDIDO_BAIXA_TIPO")];

        DSProxy.TfOtr_ServerMethodsUnit.BaixarPedidoReturns baixarPedidoReturns = RestMethods.BaixarPedido(pParams);

        if (!baixarPedidoReturns.returnValue) {
            if (baixarPedidoReturns.pJSONOut != null && baixarPedidoReturns.pJSONOut.get("PEDIDO") != null) {
                TJSONObject pedidoJobj = (TJSONObject)baixarPedidoReturns.pJSONOut.get("PEDIDO").value;

                if (pedidoJobj.get("STATUS") != null) {
                    TiposComum.PedidoStatus pedidoStatus = TiposComum.PedidoStatus.values()[((TJSONNumber)pedidoJobj.get("STATUS").value).getValue().intValue()];

                    if (pedidoStatus == TiposComum.PedidoStatus.BAIXADO || pedidoStatus == TiposComum.PedidoStatus.FATURADO || pedidoStatus == TiposComum.PedidoStatus.CANCELADO) {
                        // This refresh passes inserirPedido false, so baixa_mobile and
                        // pedido_baixa_tipo are not added to the order.
                        this.atualizarPedidoBaixa(pedidoId, pedidoBaixaTipo, false, baixarPedidoReturns);
                    }
                }
            }

            throw new Exception(FuncoesUteis.coalesce(baixarPedidoReturns.pErros));
        }

        this.atualizarPedidoBaixa(pedidoId, pedidoBaixaTipo, true, baixarPedidoReturns);

        return baixarPedidoReturns.pJSONOut;
    }

    /**
     * Cancels an order on the server; a failure refreshes the local order from whatever the server
     * returned and throws. An empty UID means the cancel finished at once. Otherwise the status
     * call is polled with that UID until FILE_EXISTS is true or GERAR_NOTA_TIMEOUT passes. Every
     * exit refreshes the local order first, and on timeout the refresh uses the first response
     * before ExceptionRes is thrown.
     */
    protected TJSONObject ExecuteCancelarPedido(TJSONObject pParams) throws Exception {
        int pedidoId = pParams.getInt("PEDIDO_ID");

        DSProxy.TfOtr_ServerMethodsUnit.CancelarPedidoReturns cancelarPedidoReturns = RestMethods.CancelarPedido(pParams);
        TJSONObject retJsonOut = cancelarPedidoReturns.pJSONOut;

        if (!cancelarPedidoReturns.returnValue) {
            this.atualizarPedidoCancelamento(pedidoId, retJsonOut);

            throw new Exception(FuncoesUteis.coalesce(cancelarPedidoReturns.pErros));
        }

        // UID is read only after a successful call.
        String uid = retJsonOut.getString("UID");

        if (uid.isEmpty()) {
            this.atualizarPedidoCancelamento(pedidoId, retJsonOut);

            return retJsonOut;
        }

        long compTime = GERAR_NOTA_TIMEOUT;
        long startTime = new Date().getTime();

        // Polls back to back: this loop has no pause between status calls, unlike the nota fiscal
        // loops.
        while (startTime + compTime > new Date().getTime()) {
            TJSONObject statusParams = new TJSONObject();
            statusParams.addPairs("PEDIDO_ID", pedidoId);
            statusParams.addPairs("UID", uid);
            // SOMENTE_GERAR from the caller's parameters decides whether the status call asks for
            // the note XML.
            statusParams.addPairs("GET_NOTA_XML", pParams.getBoolean("SOMENTE_GERAR").booleanValue());

            DSProxy.TfOtr_ServerMethodsUnit.GetStatusCancelarPedidoReturns getStatusCancelarPedidoReturns = RestMethods.GetStatusCancelarPedido(statusParams);
            TJSONObject statusJsonOut = getStatusCancelarPedidoReturns.pJSONOut;

            if (!getStatusCancelarPedidoReturns.returnValue) {
                this.atualizarPedidoCancelamento(pedidoId, statusJsonOut);

                throw new Exception(FuncoesUteis.coalesce(getStatusCancelarPedidoReturns.pErros));
            }

            // FILE_EXISTS true ends polling, with the status response as the result.
            if (statusJsonOut.getBoolean("FILE_EXISTS")) {
                this.atualizarPedidoCancelamento(pedidoId, statusJsonOut);

                return statusJsonOut;
            }
        }

        this.atualizarPedidoCancelamento(pedidoId, retJsonOut);

        throw new ExceptionRes(R.string.tempo_limite_excedido);
    }

    /**
     * Replaces the local order, its items and its cash items with the server copy in pJsonOut
     * inside one transaction, then drops change entries left pointing at missing rows. It returns
     * without touching anything when pJsonOut has no PEDIDO. PEDIDO_ITEM and CAIXA_ITEM are
     * optional.
     */
    private void atualizarPedidoCancelamento(int pedidoId, TJSONObject pJsonOut) throws Exception {
        TJSONObject pedidoJobj;

        if (pJsonOut.get("PEDIDO") == null) {
            return;
        }

        Context context = ApplicationContext.get();

        this.bd.StartTransaction();

        try {
            if (this.bd.delete("pedido_item", "fk_pedido = ?", new String[]{String.valueOf(pedidoId)}) == this.bd.getCodigoErro()) {
                throw new Exception(context.getString(R.string.erro_ao_deletar) + " pedido_item: " + this.bd.getUltimoErro().Menssage);
            }

            if (this.bd.delete("caixa_item", "fk_pedido = ?", new String[]{String.valueOf(pedidoId)}) == this.bd.getCodigoErro()) {
                throw new Exception(context.getString(R.string.erro_ao_deletar) + " caixa_item: " + this.bd.getUltimoErro().Menssage);
            }

            // The order row is deleted after its items and cash items, and reinserted before them.
            if (this.bd.delete("pedido", "_id = ?", new String[]{String.valueOf(pedidoId)}) == this.bd.getCodigoErro()) {
                throw new Exception(context.getString(R.string.erro_ao_deletar) + " pedido: " + this.bd.getUltimoErro().Menssage);
            }

            pedidoJobj = (TJSONObject)pJsonOut.get("PEDIDO").value;
            this.ReceberInsertItem("pedido", pedidoJobj, "_id", String.valueOf(pedidoId));

            if (pJsonOut.get("PEDIDO_ITEM") != null) {
                TJSONArray pedidoItemJarr = (TJSONArray)pJsonOut.get("PEDIDO_ITEM").value;
                for (int i = 0; i < pedidoItemJarr.size(); ++i) {
                    TJSONObject pedidoItemJobj = (TJSONObject)pedidoItemJarr.get(i);
                    this.ReceberInsertItem("pedido_item", pedidoItemJobj, "_id", pedidoItemJobj.getInt("ID").toString());
                }
            }

            if (pJsonOut.get("CAIXA_ITEM") != null) {
                TJSONArray caixaItemJarr = (TJSONArray)pJsonOut.get("CAIXA_ITEM").value;
                for (int i = 0; i < caixaItemJarr.size(); ++i) {
                    pedidoJobj = (TJSONObject)caixaItemJarr.get(i);
                    this.ReceberInsertItem("caixa_item", pedidoJobj, "_id", pedidoJobj.getInt("ID").toString());
                }
            }
            // This runs before the commit, so the change cleanup is part of the same transaction.
            // For delete entries it may call the server.
            this.VerificandoChangeResiduais();
            this.bd.CommitTransaction();
        } catch (Exception e) {
            this.bd.RollbackTransaction();
            throw e;
        }
    }

    /**
     * Returns pJSONOut from GetNfeXml, throwing pErros when returnValue is false.
     */
    public TJSONObject ExecuteGetNfeXml(TJSONObject pParams) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetNfeXmlReturns getNfeXmlReturns = RestMethods.GetNfeXml(pParams);

        if (!getNfeXmlReturns.returnValue) {
            throw new Exception(getNfeXmlReturns.pErros);
        }

        return getNfeXmlReturns.pJSONOut;
    }

    /**
     * Starts nota fiscal generation for ID_PEDIDO, then polls its status with the returned UID
     * every GERAR_NOTA_SLEEP ms. It stops when a non-zero pNotaID appears or GERAR_NOTA_TIMEOUT
     * passes. Example: with 500 ms pauses and a 60000 ms limit, a note that never appears costs
     * about 120 status calls before the timeout exception.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.GetStatusNotaFiscalReturns ExecuteGerarNotaFiscal(TJSONObject pParam) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetStatusNotaFiscalReturns getStatusNotaFiscalReturns;
        DSProxy.TfOtr_ServerMethodsUnit.GerarNotaFiscalReturns gerarNotaFiscalReturns = RestMethods.GerarNotaFiscal(pParam);
        Integer pedidoID = pParam.getInt("ID_PEDIDO");
        // pUID is read before the success check, but it is used only after that check passes.
        String pUID = gerarNotaFiscalReturns.pUID;

        if (!gerarNotaFiscalReturns.returnValue) {
            throw new Exception( FuncoesUteis.coalesce(gerarNotaFiscalReturns.pErros) );
        }

        long compTime = GERAR_NOTA_TIMEOUT;
        long startTime = new Date().getTime();

        while (new Date().getTime() < startTime + compTime) {
            getStatusNotaFiscalReturns = RestMethods.GetStatusNotaFiscal(pedidoID, pUID);

            if (!getStatusNotaFiscalReturns.returnValue) {
                throw new Exception( FuncoesUteis.coalesce(getStatusNotaFiscalReturns.pErros) );
            }

            // A note id of 0 means the note is not ready yet.
            if (getStatusNotaFiscalReturns.pNotaID != 0) {
                return getStatusNotaFiscalReturns;
            }

            Thread.sleep(GERAR_NOTA_SLEEP);
        }

        throw new Exception( ApplicationContext.get().getString(R.string.tempo_limite_excedido) );
    }

    /**
     * Same polling as ExecuteGerarNotaFiscal, but once the note id is set it also fetches the XML.
     * It returns only when pXML is not the empty string, so an id without XML keeps the loop
     * going. A null pXML does not equal the empty string and is returned.
     */
    protected DSProxy.TfOtr_ServerMethodsUnit.getNotaFiscalXMLReturns ExecuteGerarNotaFiscalXML(TJSONObject pParam) throws Exception {
        DSProxy.TfOtr_ServerMethodsUnit.GetStatusNotaFiscalReturns getStatusNotaFiscalReturns;
        DSProxy.TfOtr_ServerMethodsUnit.GerarNotaFiscalReturns gerarNotaFiscalReturns = RestMethods.GerarNotaFiscal(pParam);
        int pedidoID = pParam.getInt("ID_PEDIDO");
        String pUID = gerarNotaFiscalReturns.pUID;

        if (!gerarNotaFiscalReturns.returnValue) {
            throw new Exception( FuncoesUteis.coalesce(gerarNotaFiscalReturns.pErros) );
        }

        long compTime = GERAR_NOTA_TIMEOUT;
        long startTime = new Date().getTime();

        while (new Date().getTime() < startTime + compTime) {
            getStatusNotaFiscalReturns = RestMethods.GetStatusNotaFiscal(pedidoID, pUID);

            if (!getStatusNotaFiscalReturns.returnValue) {
                throw new Exception( FuncoesUteis.coalesce(getStatusNotaFiscalReturns.pErros) );
            }

            if (getStatusNotaFiscalReturns.pNotaID != 0) {
                DSProxy.TfOtr_ServerMethodsUnit.getNotaFiscalXMLReturns getNotaFiscalXMLReturns = RestMethods.getNotaFiscalXML(pedidoID, pUID);

                if (!getNotaFiscalXMLReturns.returnValue) {
                    throw new Exception( FuncoesUteis.coalesce(getNotaFiscalXMLReturns.pErros) );
                }

                if (!"".equals(getNotaFiscalXMLReturns.pXML)) {
                    return getNotaFiscalXMLReturns;
                }
            }

            Thread.sleep(GERAR_NOTA_SLEEP);
        }

        throw new Exception( ApplicationContext.get().getString(R.string.tempo_limite_excedido) );
    }

    /**
     * Transactional refresh of the local order from the settlement result, working like
     * atualizarPedidoCancelamento. When inserirPedido is true, baixa_mobile = S and the settlement
     * type ordinal are added to the PEDIDO JSON before conversion. These reach the database only
     * if the pedido table has those columns, because JSonToContentValue drops unknown names.
     */
    private void atualizarPedidoBaixa(int pedidoId, Tipos.PedidoBaixaTipo pedidoBaixaTipo, boolean inserirPedido, DSProxy.TfOtr_ServerMethodsUnit.BaixarPedidoReturns baixarPedidoReturns) throws Exception {
        TJSONObject pedidoJobj;
        Context context = ApplicationContext.get();

        this.bd.StartTransaction();

        try {
            // Child rows are deleted before the order row, and each step checks the error code and
            // throws into the rollback.
            if (this.bd.delete("pedido_item", "fk_pedido = ?", new String[]{String.valueOf(pedidoId)}) == this.bd.getCodigoErro()) {
                throw new Exception(context.getString(R.string.erro_ao_deletar) + " pedido_item: " + this.bd.getUltimoErro().Menssage);
            }

            if (this.bd.delete("caixa_item", "fk_pedido = ?", new String[]{String.valueOf(pedidoId)}) == this.bd.getCodigoErro()) {
                throw new Exception(context.getString(R.string.erro_ao_deletar) + " caixa_item: " + this.bd.getUltimoErro().Menssage);
            }

            if (this.bd.delete("pedido", "_id = ?", new String[]{String.valueOf(pedidoId)}) == this.bd.getCodigoErro()) {
                throw new Exception(context.getString(R.string.erro_ao_deletar) + " pedido: " + this.bd.getUltimoErro().Menssage);
            }

            pedidoJobj = (TJSONObject)baixarPedidoReturns.pJSONOut.get("PEDIDO").value;

            if (inserirPedido) {
                // The pairs are added to the server's JSON object itself, so the pJSONOut that
                // ExecuteBaixarPedido returns carries the two markers afterwards.
                pedidoJobj.addPairs("baixa_mobile", "S");
                pedidoJobj.addPairs("pedido_baixa_tipo", pedidoBaixaTipo.ordinal());
            }

            this.ReceberInsertItem("pedido", pedidoJobj, "_id", String.valueOf(pedidoId));

            if (baixarPedidoReturns.pJSONOut.get("PEDIDO_ITEM") != null) {
                TJSONArray pedidoItemJarr = (TJSONArray)baixarPedidoReturns.pJSONOut.get("PEDIDO_ITEM").value;
                for (int i = 0; i < pedidoItemJarr.size(); ++i) {
                    TJSONObject pedidoItemJobj = (TJSONObject)pedidoItemJarr.get(i);
                    this.ReceberInsertItem("pedido_item", pedidoItemJobj, "_id", pedidoItemJobj.getInt("ID").toString());
                }
            }

            if (baixarPedidoReturns.pJSONOut.get("CAIXA_ITEM") != null) {
                TJSONArray caixaItemJarr = (TJSONArray)baixarPedidoReturns.pJSONOut.get("CAIXA_ITEM").value;
                for (int i = 0; i < caixaItemJarr.size(); ++i) {
                    pedidoJobj = (TJSONObject)caixaItemJarr.get(i);
                    this.ReceberInsertItem("caixa_item", pedidoJobj, "_id", pedidoJobj.getInt("ID").toString());
                }
            }
            this.VerificandoChangeResiduais();
            this.bd.CommitTransaction();
        } catch (Exception e) {
            this.bd.RollbackTransaction();
            throw e;
        }
    }

    /**
     * Deletes one change entry by _id in its own transaction. An error code from delete throws and
     * rolls back.
     */
    private void EnvioChangeDelete(Integer changeId) throws Exception {
        try {
            bd.StartTransaction();

            if (bd.delete("change", "_id = ?", new String[]{String.valueOf(changeId)}) == bd.getCodigoErro()) {
                throw new Exception(ApplicationContext.get().getString(R.string.erro_ao_deletar) + " change: "+bd.getUltimoErro().Menssage);
            }

            bd.CommitTransaction();
        } catch (Exception e) {
            bd.RollbackTransaction();

            throw e;
        }
    }

    /**
     * Finishes a sent insert once the server has assigned the record a new id. The local row's
     * idField moves from oldId to newId, and change entries of the detail tables listed for this
     * master in the mestre-detalhe map have pk_master_value moved the same way. The change entry
     * that was sent is then removed. Example: pedido 17 accepted as 1200 moves row 17 to 1200 and
     * pedido_item change entries with pk_master_value 17 to 1200.
     */
    protected void EnvioInsertSucefull(Integer changeId, String nomeTabela, String idField, Integer oldId, Integer newId) throws Exception {
        Context context = ApplicationContext.get();

        try {
            bd.StartTransaction();

            ContentValues contValues = new ContentValues();
            contValues.put(idField, newId);

            // oldId and newId are bound as parameters, while idField is pasted into the where
            // text.
            if (bd.update(nomeTabela, contValues, idField + "= ?", new String[]{String.valueOf(oldId)}) == bd.getCodigoErro()) {
                throw new Exception(context.getString(R.string.erro_update_id)+": "+bd.getUltimoErro().Menssage);
            }

            for (Map.Entry<String, ArrayList<String>> entry : bd.getDbConstante().getMestreDetalhe().entrySet()) {
                String tabelaMestre = entry.getKey();

                // Master names are compared ignoring case and after trimming. Detail names are
                // lower-cased and trimmed before matching table_name.
                if (tabelaMestre.equalsIgnoreCase(nomeTabela.trim())) {
                    for (String nomeTabelaDetalhe : entry.getValue()) {
                        contValues = new ContentValues();
                        contValues.put("pk_master_value", newId);

                        if (bd.update("change", contValues, "(pk_master_value= ?) and (table_name = ?)", new String[]{String.valueOf(oldId), nomeTabelaDetalhe.toLowerCase().trim()}) == bd.getCodigoErro()) {
                            throw new Exception(context.getString(R.string.erro_update_id)+": ("+tabelaMestre+"/"+nomeTabelaDetalhe+")"+bd.getUltimoErro().Menssage);
                        }
                    }

                }
            }

            // EnvioChangeDelete opens and commits its own transaction while this one is still
            // open; the outer commit follows.
            EnvioChangeDelete(changeId);

            bd.CommitTransaction();
        } catch (Exception e) {
            bd.RollbackTransaction();

            throw e;
        }
    }

    /**
     * After a delete or update is accepted there is no id to move, so only the change entry is
     * removed.
     */
    public void EnvioDeleteOrUpdateSucefull(Integer changeId) throws Exception {
        EnvioChangeDelete(changeId);
    }

    /**
     * Display formats for getValorFormatado. STRING has no case there and leaves the value's text
     * as it is.
     */
    public enum FormatTipo {
        STRING,
        FLOAT,
        INTEGER,
        DATE,
        TIME,
        DATE_TIME
    }

    /**
     * Outcome of CorrecaoDinamica. The write loops switch to an update on REGISTRO_JA_INCLUIDO,
     * retry on CHAVE_ESTRAGEIRA_ARRUMADA and CORRECAO_INDICE_UNICO, and throw on the other two.
     */
    public enum ReplicadorCorrecaoTipo {
        REGISTRO_JA_INCLUIDO,
        CHAVE_ESTRAGEIRA_ARRUMADA,
        ERRO_CORRECAO_AUTOMATICA,
        SEM_CORRECAO,
        CORRECAO_INDICE_UNICO;
    }
}
