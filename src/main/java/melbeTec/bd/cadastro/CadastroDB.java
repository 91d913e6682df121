/*
 * Reads and writes customer records (Cadastro) and their addresses through the shared BaseDados
 * singleton. getCadastro and save wrap several loads or saves in one
 * StartTransaction/CommitTransaction pair. On any exception they call RollbackTransaction and
 * rethrow, so a record and its billing and delivery addresses load or change together.
 * getCadastroID, getCadastroEnderecos and getEnderecoCEP return null when no row matches, while
 * loadClienteCadastroLoockup throws an ExceptionRes instead. Address types and statuses are stored
 * and queried as enum ordinals, so reordering those enum constants changes which rows every query
 * here matches.
 */
package melbeTec.bd.cadastro;

import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.syrotix.lib.tipo.TiposCadastro;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.orm.ORMField;
import futura.android.basedados.br.sistema.BaseCadastro;

import melbeTec.model.geral.Cadastro;
import melbeTec.model.geral.CadastroEndereco;
import melbeTec.model.geral.CadastroLoockup;
import melbeTec.model.geral.CadastroNegativacao;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CadastroDB {

    /**
     * Returns the _id of a record with the given CNPJ/CPF that is not an e-commerce record
     * (chk_ecommerce = 'N') and is not fkCadastroIgnore, or null if there is none. Passing a
     * record's own id therefore compares it only against the other records. Both values are bound
     * as strings, and a null fkCadastroIgnore is turned into the text "null" by String.valueOf.
     */
    public Integer getCadastroID(String cnpjCpf, Integer fkCadastroIgnore) throws Exception  {

        BaseDados mBD;
        Integer cadastroId = null;

        mBD = BaseDados.getInstance();
        Cursor cursor = mBD.select("Cadastro", new String[] { "_id" },
                "(cnpj_cpf = ?) and (_id <> ?) and (chk_ecommerce = 'N')",
                new String[] { cnpjCpf, String.valueOf(fkCadastroIgnore) }, null, null, null);

        // Only the first matching row is read. If several records share the same document, which
        // id comes back depends on the row order the database returns.
        if ((cursor.moveToFirst()) ) {
            cadastroId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();

        return  cadastroId;
    }

    /**
     * Fills mCadastro in place from the row with idCadastro and returns whether that row exists.
     * The billing address, the negativations and the delivery addresses are loaded in the same
     * transaction as the record itself.
     */
    public Boolean getCadastro(Integer idCadastro, Cadastro mCadastro) throws Exception
    {
        Boolean existe = false;
        mCadastro.limpaEnderecos();
        try {
            BaseDados.getInstance().StartTransaction();

            existe = mCadastro.LoadDB(idCadastro);
            // The billing address is chosen by a where clause built from the id and the FATURA
            // ordinal; for example, id 7 gives (fk_cadastro=7) and (tipo_endereco=N), where N is
            // FATURA's position in the enum.
            mCadastro.getEnderecoFatura().LoadDB("(fk_cadastro=" + idCadastro + ") and (tipo_endereco=" + CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal() + ")");
            // LOADING is set before the child rows are added. The finally block puts the object
            // back in BROWSING even when a load throws, so it is never left in LOADING.
            try {
                // CARREGA AS NEGATIVACOES
                mCadastro.setState(BaseCadastro.BaseCadastroState.LOADING);
                // Negativations are added newest first because of order by data_hora desc, and
                // each row id is loaded into its own CadastroNegativacao.
                Cursor cursor = BaseDados.getInstance().select("select _id from cadastro_negativacao where fk_cadastro = ? order by data_hora desc",
                        new String[]{String.valueOf(idCadastro)});
                // The null check allows select to return no cursor. The inner finally closes the
                // cursor even if LoadDB or AddNegativacao throws.
                if (null != cursor) {
                    try {
                        if (cursor.moveToFirst()) {
                            do {
                                CadastroNegativacao negativacao = new CadastroNegativacao();
                                negativacao.LoadDB(cursor.getInt(0));
                                mCadastro.AddNegativacao(negativacao);
                            } while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close(); // close the cursor
                    }
                }

                // CARREGA OS ENDEREOS DE ENTREGA
                cursor = BaseDados.getInstance().select("select _id from cadastro_endereco where fk_cadastro = ? and tipo_endereco = ?",
                        new String[]{String.valueOf(idCadastro), String.valueOf(CadastroEndereco.CadastroEnderecoTipo.ENTREGA.ordinal())});
                 // Delivery addresses are filtered by the ENTREGA ordinal and loaded one at a time
                 // by id. The cursor is closed in finally, as above.
                 if( null != cursor) {
                    try {
                        if ( cursor.moveToFirst() ){
                            do{
                                CadastroEndereco item = new CadastroEndereco();
                                item.LoadDB(cursor.getInt(0));
                                mCadastro.AddEnderecoEntrega(item);
                            }while (cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
            finally {
                mCadastro.setState(BaseCadastro.BaseCadastroState.BROWSING);
            }

            // The commit happens only after BROWSING is restored. Any exception from the loads
            // reaches the catch, which rolls back and rethrows that same exception.
            BaseDados.getInstance().CommitTransaction();
            return existe;
        } catch (Exception e) {
            BaseDados.getInstance().RollbackTransaction();
            throw e;
        }
    }

    /**
     * Returns every address of the given type for the record, each filled from all columns by
     * ORMPopular. When there are none it returns null rather than an empty list, so callers must
     * check for null. enderecoTipo must not be null, because its ordinal is read.
     */
    public ArrayList<CadastroEndereco> getCadastroEnderecos(Integer idCadastro, CadastroEndereco.CadastroEnderecoTipo enderecoTipo) throws Exception {

        ArrayList<CadastroEndereco> listaEnderecos = null;
        BaseDados database = BaseDados.getInstance();
        try {

            Cursor cursor = database.select(
                    "cadastro_endereco",
                    null,
                    "(fk_cadastro=?) and (tipo_endereco=?)",
                    new String[]{String.valueOf(idCadastro), String.valueOf(enderecoTipo.ordinal())},
                    null,
                    null,
                    null
            );

            // Check if the data exists, and creates a new array list to receive results
            if (cursor.moveToFirst()) {
                listaEnderecos = new ArrayList<CadastroEndereco>();
                do {
                    // Creates an endereco
                    CadastroEndereco endereco = new CadastroEndereco();
                    // Populates it
                    database.ORMPopular(cursor, endereco);
                    // Inserts it into the array list
                    listaEnderecos.add(endereco);

                } while (cursor.moveToNext());
            }

            // A SQLException from the query or from populating the objects is logged with the
            // method name and rethrown unchanged.
            cursor.close();


        } catch (SQLException sqle) {
            Log.e("CadastroDB", "[getCadastroEnderecos]: " + sqle.getMessage(), sqle);
            throw sqle;
        }

        return listaEnderecos;
    }

    /**
     * Looks up one address by CEP and returns it. It returns null when no row matches or when the
     * lookup raises SQLException; other exceptions propagate.
     */
    public CadastroEndereco getEnderecoCEP(String CEP) throws Exception {
        boolean existe;
        CadastroEndereco enderecoEncontrado;

        try {
            // The CEP is quoted with its single quotes doubled, so 01'2 becomes (cep='01''2'). A
            // null CEP becomes (cep=null), which in SQL matches no row, so the method returns
            // null.
            enderecoEncontrado =  new CadastroEndereco();
            // Verifica se existe
            existe = enderecoEncontrado.LoadDB("(cep=" + (CEP == null ? "null" : "'" + CEP.replace("'", "''") + "'") + ")");
        } catch (SQLException sqle) {
            Log.e("CadastroDB", "[getCadastroEnderecos]: " + sqle.getMessage(), sqle);
            return null;
        }

        // Checa o resultado da query SQL
        if (existe) {
            return enderecoEncontrado;
        }
        else {
            return null;
        }
    }

    /**
     * Persists the record, its billing address, its delivery addresses and the delivery deletions
     * in one transaction, and returns true. On any failure it rolls back and rethrows, so it never
     * returns false.
     */
    public Boolean save(Cadastro regCadastro) throws Exception
    {
        BaseDados fbd = BaseDados.getInstance();
        try {

            if (regCadastro.getId() == 0) {
                // É uma nova inserção
            }
            fbd.StartTransaction();

            // The record is saved before its addresses because each address copies
            // regCadastro.getId() into its fk_cadastro after this call.
            regCadastro.Save();

            CadastroEndereco endereco_fatura = regCadastro.getEnderecoFatura();
            if (null != endereco_fatura) {
                endereco_fatura.setFk_cadastroInteger(regCadastro.getId());
                // The type is set to FATURA whatever the address held before.
                endereco_fatura.setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo.FATURA);
                endereco_fatura.Save();
            }

            ArrayList<CadastroEndereco> listaEnderecoEntrega = regCadastro.getEnderecoEntregaItens();
            if (null != listaEnderecoEntrega) {

                for (int c = 0; c < listaEnderecoEntrega.size(); c++) {
                    CadastroEndereco endereco_entrega = listaEnderecoEntrega.get(c);
                    endereco_entrega.setFk_cadastroInteger(regCadastro.getId());
                    // Each delivery address is linked to the record and forced to the ENTREGA type
                    // before it is saved.
                    endereco_entrega.setTipo_endereco(CadastroEndereco.CadastroEnderecoTipo.ENTREGA);
                    endereco_entrega.Save();
                }
            }

            ArrayList<CadastroEndereco> listaEnderecoEntregaDelete = regCadastro.getEnderecoEntregaItensDeletado();
            if (null != listaEnderecoEntregaDelete) {
                for (int c = 0; c < listaEnderecoEntregaDelete.size(); c++) {
                    // A removed address is deleted only if it has a nonzero id; an id of 0 is
                    // treated as never stored, so there is nothing to delete.
                    if( listaEnderecoEntregaDelete.get(c).getId() != 0 ) {
                        listaEnderecoEntregaDelete.get(c).Delete();
                    }
                }
            }

            fbd.CommitTransaction();
        }
        catch(Exception e)
        {
            fbd.RollbackTransaction();
            throw e;
        }
        return true;
    }

    private void copiarEndereco(CadastroEndereco mOrigem, CadastroEndereco mDestino) throws Exception {

        java.lang.reflect.Field[] ClassOrigem = mOrigem.getClass().getDeclaredFields();
        java.lang.reflect.Method MetodoGet = null;
        java.lang.reflect.Method MetodoSet = null;
        String MetodoNameGet = "";
        String MetodoNameSet = "";
        // Lê as Propriedades da Origem
        for (Field field : ClassOrigem) {
            // Verifica se a propriedades está associada a um campo de banco de dados
            if (field.isAnnotationPresent(ORMField.class)) {
                // Pega nome do método get set
                MetodoNameGet = "get" + field.getName();
                MetodoNameSet = "set" + field.getName();

                MetodoGet = null;
                // Pega o método GET na origem
                for( java.lang.reflect.Method method : mOrigem.getClass().getMethods() ) {
                    if(method.getName().equalsIgnoreCase(MetodoNameGet)) {
                        MetodoGet = method;
                        break;
                    }
                }
                // Pega o método SET no destino
                MetodoSet = null;
                for( java.lang.reflect.Method method : mDestino.getClass().getMethods() ) {
                    if(method.getName().equalsIgnoreCase(MetodoNameSet)) {
                        MetodoSet = method;
                        break;
                    }
                }
                // Atualiza valor da propriedade.
                if ((MetodoGet != null) && (MetodoSet != null)) {
                    Object objeto = MetodoGet.invoke(mOrigem);
                    MetodoSet.invoke(mDestino, objeto);
                }
            }
        }
    }

    /**
     * Builds a new CadastroLoockup and fills it through the two-argument overload, so the same
     * not-found exception applies.
     */
    public CadastroLoockup loadClienteCadastroLoockup(int idCliente) throws  Exception {
        CadastroLoockup cadastroLoockup = new CadastroLoockup();
        loadClienteCadastroLoockup(idCliente, cadastroLoockup);
        return cadastroLoockup;
    }

    /**
     * Loads the client with the given id only if it is active (the ATIVO ordinal) and flagged
     * chk_cliente = 'S'. Otherwise it throws ExceptionRes with cliente_nao_encontrado. After that
     * it attaches the client's billing address.
     */
    public void loadClienteCadastroLoockup(int idCliente, CadastroLoockup cadastroLoockup) throws Exception {
        boolean status = cadastroLoockup.LoadDB("status = " + TiposCadastro.CadastroStatus.ATIVO.ordinal() + " and chk_cliente = 'S' " +
                "and _id = " + idCliente);
        if (!status)
            throw new ExceptionRes(br.com.syrotix.genericmodel.R.string.cliente_nao_encontrado);

        // The billing address object is attached whether or not its LoadDB finds a row, since the
        // result of that load is not checked.
        CadastroEndereco cadastroEnderecoFatura = new CadastroEndereco();
        cadastroEnderecoFatura.LoadDB("fk_cadastro = " + cadastroLoockup.getId() + " and tipo_endereco =  "
                + CadastroEndereco.CadastroEnderecoTipo.FATURA.ordinal());
        cadastroLoockup.setEnderecoFatura(cadastroEnderecoFatura);
    }
}
